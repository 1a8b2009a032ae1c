// Stand-in for androidx.databinding.DataBindingUtil of the androidx data-binding runtime (not served
// by a registry). It binds through the app's own mapper, com.zenretia.klistenplayer.DataBinderMapperImpl
// (the runtime would reach it through a merged mapper generated under a fixed name).
package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    private static final DataBinderMapper sMapper = new com.zenretia.klistenplayer.DataBinderMapperImpl();

    private DataBindingUtil() {
    }

    /** No component is ever set: the app declares no binding adapters. */
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    /** Sets the activity's content to the layout and binds the layout's root view. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return (T) bind(getDefaultComponent(), content.getChildAt(content.getChildCount() - 1), layoutId);
    }

    static ViewDataBinding bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        return sMapper.getDataBinder(bindingComponent, root, layoutId);
    }
}
