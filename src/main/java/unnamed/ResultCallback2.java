package unnamed;

public interface ResultCallback2<T> {
}
