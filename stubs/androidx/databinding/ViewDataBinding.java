// A stand-in for androidx.databinding's ViewDataBinding (databinding-runtime, an AAR only): the
// code names only the type.
package androidx.databinding;

public abstract class ViewDataBinding {
}
