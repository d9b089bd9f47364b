/*
 * Declares an empty generic class with no fields, methods or constructors.
 */
package jalradex.hoh.model;

public class AdsDummyObject<T> {
}
