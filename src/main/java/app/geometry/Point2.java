/*
 * Immutable pair of double coordinates whose toString renders as Point{x=1.0, y=2.0} for x 1 and y
 * 2.
 */
package app.geometry;

public class Point2 {

    public final double y;
    public final double x;

    public Point2(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "Point{" +
                "x=" + x +
                ", y=" + y +
                '}';
    }
}
