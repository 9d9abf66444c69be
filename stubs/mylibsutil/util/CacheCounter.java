// Stand-in for the utility library mylibsutil: counts the opens of a screen (kept through
// SharePrefUtils) and says whether this open should reload its data.
package mylibsutil.util;

public class CacheCounter {
    private static CacheCounter instance;
    private boolean reload;

    public static synchronized CacheCounter getInstance() {
        if (instance == null) {
            instance = new CacheCounter();
        }
        return instance;
    }

    /** The first open ever reloads, and so does every reloadEvery-th open after it (1, 1+N, 1+2N...). */
    public void countOpenApp(String key, int reloadEvery) {
        String saved = SharePrefUtils.getString(key, "");
        int opens = (saved.isEmpty() ? 0 : Integer.parseInt(saved)) + 1;
        SharePrefUtils.putString(key, String.valueOf(opens));
        reload = (opens - 1) % reloadEvery == 0;
    }

    /** The answer for the last countOpenApp. */
    public boolean IsReload() {
        return reload;
    }
}
