// Stand-in for Firebase Analytics' number filter comparison type (Firebase Analytics is not served here), under the name the analytics copies use.
package filters;

/** How a number filter compares, in the order the evaluator reads their ordinals. */
public enum ComparisonType {
    UNKNOWN_COMPARISON_TYPE,
    LESS_THAN,
    GREATER_THAN,
    EQUAL,
    BETWEEN
}
