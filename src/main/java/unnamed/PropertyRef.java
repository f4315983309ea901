/*
 * Describes a Kotlin property reference on receiver type T that is also callable as a T-to-V
 * function. It exposes a typed getter and the delegate for a receiver, which may be null.
 */
package unnamed;

import kotlin.SinceKotlin;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PropertyRef<T, V> extends KProperty<V>, Function1<T, V> {
    @NotNull
    GetterRef<T, V> getGetter();

    @SinceKotlin(version = "1.1")
    @Nullable
    Object getDelegate(T receiver);

    public interface GetterRef<T, V> extends KProperty.Getter<V>, Function1<T, V> {
    }
}
