// Stand-in for the maker's base library base.libs.myinterface.IClose: a "done" callback.
package base.libs.myinterface;

public interface IClose {
    void onClose();
}
