// A stand-in for androidx.databinding's DataBindingComponent (databinding-runtime, an AAR only).
package androidx.databinding;

public interface DataBindingComponent {
}
