// Stand-in for Play Core's asset-pack service type (Play Core is not served here): the copies only pick one.
package e9;

/** The asset-pack service, the Play Store's or the local testing one. */
public interface y1_2 {
}
