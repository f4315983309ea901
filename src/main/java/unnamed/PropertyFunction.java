package unnamed;

public interface PropertyFunction<T, V> {
}
