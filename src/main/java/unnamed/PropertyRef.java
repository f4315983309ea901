package unnamed;

import kotlin.SinceKotlin;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reference to a property of a receiver of type T whose value is of type V.
 */
public interface PropertyRef<T, V> extends PropertyBase<V>, PropertyFunction<T, V> {
    @NotNull
    GetterRef<T, V> getGetter();

    @SinceKotlin(version = "1.1")
    @Nullable
    Object getDelegate(T t);

    public interface GetterRef<T, V> extends PropertyBase.Getter<V>, PropertyFunction<T, V> {
    }
}
