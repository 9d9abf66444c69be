// Stand-in for the utility library mylibsutil: work posted to the main thread by UtilLib.
package mylibsutil.myinterface;

public interface IHandler {
    void doWork();
}
