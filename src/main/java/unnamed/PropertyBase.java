package unnamed;

public interface PropertyBase<V> {
    interface Getter<V> {
    }
}
