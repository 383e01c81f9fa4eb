package inject;

/**
 * Supplies an instance on demand. get() may yield null when the instance is not available.
 */
public interface InstanceProvider<T> {
    T get();
}
