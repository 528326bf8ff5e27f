package androidx.databinding;

/**
 * The data binding compiler generates this interface; the app's layouts use no binding adapter
 * instances, so it declares nothing.
 */
public interface DataBindingComponent {
}
