// Stand-in for the data-binding runtime 3.x (android.databinding.DataBindingUtil), which no registry here serves.
package android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrovik.uisdk.DataBinderMapperImpl;

/**
 * Inflates a layout and builds the binding the build made for it, chosen by layout id through the
 * app's generated mapper.
 */
public class DataBindingUtil {

    private static DataBindingComponent sDefaultComponent = null;

    private DataBindingUtil() {
    }

    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, sDefaultComponent);
    }

    /**
     * With attachToParent the inflater returns the parent, so the binding is made for the child it
     * added; otherwise for the inflated root.
     */
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, DataBindingComponent bindingComponent) {
        // Only the first added child is bound; the library binds every child that a merge layout
        // adds.
        final boolean useChildren = parent != null && attachToParent;
        final int startChildren = useChildren ? parent.getChildCount() : 0;
        final View view = inflater.inflate(layoutId, parent, attachToParent);
        final View root = useChildren ? parent.getChildAt(startChildren) : view;
        return bind(bindingComponent, root, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root,
            int layoutId) {
        ViewDataBinding binding = DataBinderMapperImpl.getDataBinder(bindingComponent, root, layoutId);
        // The library returns null here rather than throwing.
        if (binding == null) {
            throw new IllegalArgumentException("no binding class for layout 0x"
                    + Integer.toHexString(layoutId) + " (not a data-binding layout)");
        }
        return (T) binding;
    }
}
