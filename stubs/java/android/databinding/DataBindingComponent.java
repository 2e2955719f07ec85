// Stand-in for the data-binding runtime 3.x (android.databinding.DataBindingComponent), which no registry here serves.
package android.databinding;

/**
 * Supplies the instances of binding adapters; the app's layouts use none, so it has no getters.
 */
public interface DataBindingComponent {
}
