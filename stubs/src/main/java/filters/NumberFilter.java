// Stand-in for Firebase Analytics' number filter (Firebase Analytics is not served here), under the name the analytics copies use: the members they call.
package filters;

/** A number filter: a comparison with one value, or BETWEEN a min and a max; values are decimal strings, null when unset. */
public final class NumberFilter {

    public final ComparisonType comparisonType;
    public final String comparisonValue;
    public final String minValue;
    public final String maxValue;

    public NumberFilter(ComparisonType comparisonType, String comparisonValue, String minValue, String maxValue) {
        this.comparisonType = comparisonType;
        this.comparisonValue = comparisonValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public boolean hasComparisonType() {
        return comparisonType != null;
    }

    public ComparisonType getComparisonType() {
        return comparisonType == null ? ComparisonType.UNKNOWN_COMPARISON_TYPE : comparisonType;
    }

    public boolean hasComparisonValue() {
        return comparisonValue != null;
    }

    public String getComparisonValue() {
        return comparisonValue;
    }

    public boolean hasMinValue() {
        return minValue != null;
    }

    public String getMinValue() {
        return minValue;
    }

    public boolean hasMaxValue() {
        return maxValue != null;
    }

    public String getMaxValue() {
        return maxValue;
    }
}
