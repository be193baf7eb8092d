// Stand-in for a part of Firebase Analytics' measurement component (measurement is not served here): the copies name it only as a type.
package app.analytics;

public class MeasurementSettings {
}
