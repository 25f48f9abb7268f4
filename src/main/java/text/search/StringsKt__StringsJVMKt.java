package text.search;

/**
 * The part that {@link TextSearchKt} extends; none of its members are called here.
 * (Stands in for kotlin.text.StringsKt__StringsJVMKt, which is package-private in kotlin-stdlib.)
 */
class StringsKt__StringsJVMKt {
}
