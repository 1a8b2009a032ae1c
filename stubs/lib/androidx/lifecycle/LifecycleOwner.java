// Stand-in for androidx.lifecycle.LifecycleOwner (AndroidX Lifecycle library): the type only, as the code uses it.
package androidx.lifecycle;

public interface LifecycleOwner {
}
