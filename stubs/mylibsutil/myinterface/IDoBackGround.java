// Stand-in for the utility library mylibsutil: work run by UtilLib.doBackGround.
package mylibsutil.myinterface;

public interface IDoBackGround {
    /** Runs on a worker thread. */
    void onDoBackGround(boolean isCancelled);

    /** Runs on the main thread after onDoBackGround. */
    void onCompleted();
}
