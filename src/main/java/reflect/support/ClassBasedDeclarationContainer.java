package reflect.support;

/**
 * A declaration container backed by a Java class.
 * (Stands in for kotlin.jvm.internal.ClassBasedDeclarationContainer.)
 */
public interface ClassBasedDeclarationContainer {
    /**
     * JvmClassMappingKt casts a KClass to this interface to read its class.
     */
    Class<?> getJClass();
}
