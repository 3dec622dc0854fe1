/*
 * Computes a rounded-square outline as arrays of Android Paths, one per segment, in a fixed order
 * around the shape. initPathPoint lays out size = 4*(lineStep+roundStep) points. initPath joins
 * consecutive points with straight lines or corner arcs, and initArrowPath puts a short tick at
 * the end point of each segment, so index j means the same place in both arrays. The order runs
 * left to right along the bottom edge, up the right edge, right to left along the top and down the
 * left edge, with a corner between each pair of edges. Each init* call builds fresh points and
 * Paths.
 */
package com.handmark.pulltorefresh.library.internal;

import android.graphics.Path;
import android.graphics.RectF;

public class RoundRectPath {

    /**
     * Top-left of the outline's bounding box; stays 0 with the four-argument constructor.
     */
    protected int x = 0;
    protected int y = 0;
    /**
     * Side length of the square, corners included.
     */
    private int linexlenth = 120;
    private int roundRadius = 20;
    /**
     * Segments per straight side; roundStep is the number of segments per quarter-circle corner.
     */
    private int lineStep = 21;
    private int roundStep = 15;
    private int arrowlenth = 16;
    private float arrowAngle = (float) (Math.PI / 4);
    private int size;
    public static PathPoint[] point;
    public static Path[] pathx;
    public static Path[] path;

    private RoundRectPath() {

    }

    public RoundRectPath(int x, int y, int linexlenth, int roundRadius, int lineStep, int roundStep) {
        this.x = x;
        this.y = y;
        this.linexlenth = linexlenth;
        this.roundRadius = roundRadius;
        this.lineStep = lineStep;
        this.roundStep = roundStep;
        // The tick length is 12% of the side, truncated; a 60-unit side gives 7.
        this.arrowlenth = (int) (linexlenth * 0.12);
        init();
    }

    public RoundRectPath(int linexlenth, int roundRadius, int lineStep, int roundStep) {
        this.linexlenth = linexlenth;
        this.roundRadius = roundRadius;
        this.lineStep = lineStep;
        this.roundStep = roundStep;
        init();
    }

    private void init() {
        // One block of lineStep+roundStep slots per side; 20 and 8 give 112.
        this.size = 4 * (this.lineStep + this.roundStep);
    }

    /**
     * Ease-in-out curve over half a cosine period: it gives 0 at 0, 0.5 at 0.5 and 1 at 1.
     */
    private float interpolator(double progress) {
        return (float) (Math.cos((progress + 1) * Math.PI) / 2) + 0.5f;
    }

    public Path[] initArrowPath() {
        int offset = lineStep + roundStep;
        Path[] pathList = new Path[size];
        // Ticks are stored one slot back: the tick at point i goes into slot i-1, so slot j holds
        // the tick at the end of segment j.
        PathPoint[] pointList = initPathPoint();
        // Per-axis offset of a 45-degree tick; arrowlenth 7 gives (int)(7*0.707)=4.
        int aspace = (int) (this.arrowlenth * Math.cos(arrowAngle));
        int bspace = (int) (this.arrowlenth * Math.sin(arrowAngle));
        for (int i = 0; i <= lineStep; i++) {
            Path p1 = new Path();
            p1.moveTo(pointList[i].x, pointList[i].y);
            // Each straight-edge tick points back against the direction of travel and toward the
            // inside at 45 degrees; on the bottom edge that is up and to the left.
            p1.lineTo((pointList[i].x) - aspace, (pointList[i].y) - aspace);
            // Point 0 ends the last corner segment, so its tick wraps to slot size-1 instead of
            // -1.
            if (i == 0) {
                pathList[size - 1] = p1;
            } else {
                pathList[i - 1] = p1;
            }
            Path p2 = new Path();
            p2.moveTo(pointList[offset + i].x, pointList[offset + i].y);
            p2.lineTo((pointList[offset + i].x) - aspace, (pointList[offset + i].y) + aspace);
            // For the other sides, i = 0 fills the previous corner's last slot, so together with
            // the corner loop each slot receives exactly one tick.
            pathList[offset + i - 1] = p2;
            Path p3 = new Path();
            p3.moveTo(pointList[2 * offset + i].x, pointList[2 * offset + i].y);
            p3.lineTo(pointList[2 * offset + i].x + aspace, pointList[2 * offset + i].y + aspace);
            pathList[2 * offset + i - 1] = p3;
            Path p4 = new Path();
            p4.moveTo(pointList[3 * offset + i].x, pointList[3 * offset + i].y);
            p4.lineTo(pointList[3 * offset + i].x + aspace, pointList[3 * offset + i].y - aspace);
            pathList[3 * offset + i - 1] = p4;
        }
        // Base direction for the corner ticks; subtracting each corner point's stored angle turns
        // the tick as the outline bends.
        float newAngle = (int) (Math.PI + Math.PI / 4 + arrowAngle);
        // Only corner points 1..roundStep-1 are handled here; a corner's two end points belong to
        // the straight edges and were handled above.
        for (int i = 1; i < roundStep; i++) {
            int lenth = this.arrowlenth;
            Path p1 = new Path();
            p1.moveTo(pointList[lineStep + i].x, pointList[lineStep + i].y);
            p1.lineTo(pointList[lineStep + i].x + (int) (lenth * Math.cos(newAngle - pointList[lineStep + i].angle)), pointList[lineStep + i].y + (int) (lenth * Math.sin(newAngle - pointList[lineStep + i].angle)));
            pathList[lineStep + i - 1] = p1;
            Path p2 = new Path();
            p2.moveTo(pointList[lineStep + offset + i].x, pointList[lineStep + offset + i].y);
            p2.lineTo(pointList[lineStep + offset + i].x + (int) (lenth * Math.cos(newAngle - pointList[lineStep + offset + i].angle)), pointList[lineStep + offset + i].y + (int) (lenth * Math.sin(newAngle - pointList[lineStep + offset + i].angle)));
            pathList[lineStep + offset + i - 1] = p2;
            Path p3 = new Path();
            p3.moveTo(pointList[lineStep + 2 * offset + i].x, pointList[lineStep + 2 * offset + i].y);
            p3.lineTo(pointList[lineStep + 2 * offset + i].x + (int) (lenth * Math.cos(newAngle - pointList[lineStep + 2 * offset + i].angle)), pointList[lineStep + 2 * offset + i].y + (int) (lenth * Math.sin(newAngle - pointList[lineStep + 2 * offset + i].angle)));
            pathList[lineStep + 2 * offset + i - 1] = p3;
            Path p4 = new Path();
            p4.moveTo(pointList[lineStep + 3 * offset + i].x, pointList[lineStep + 3 * offset + i].y);
            p4.lineTo(pointList[lineStep + 3 * offset + i].x + (int) (lenth * Math.cos(newAngle - pointList[lineStep + 3 * offset + i].angle)), pointList[lineStep + 3 * offset + i].y + (int) (lenth * Math.sin(newAngle - pointList[lineStep + 3 * offset + i].angle)));
            pathList[lineStep + 3 * offset + i - 1] = p4;
        }
        return pathList;
    }

    public Path[] initPath() {
        int offset = lineStep + roundStep;
        Path[] pathList = new Path[size];
        PathPoint[] pointList = initPathPoint();
        // A straight segment joins point i to point i+1, so each side uses points 0..lineStep of
        // its block.
        for (int i = 0; i < lineStep; i++) {
            Path p1 = new Path();
            p1.moveTo(pointList[i].x, pointList[i].y);
            p1.lineTo(pointList[i + 1].x, pointList[i + 1].y);
            pathList[i] = p1;
            Path p2 = new Path();
            p2.moveTo(pointList[offset + i].x, pointList[offset + i].y);
            p2.lineTo(pointList[offset + i + 1].x, pointList[offset + i + 1].y);
            pathList[offset + i] = p2;
            Path p3 = new Path();
            p3.moveTo(pointList[2 * offset + i].x, pointList[2 * offset + i].y);
            p3.lineTo(pointList[2 * offset + i + 1].x, pointList[2 * offset + i + 1].y);
            pathList[2 * offset + i] = p3;
            Path p4 = new Path();
            p4.moveTo(pointList[3 * offset + i].x, pointList[3 * offset + i].y);
            p4.lineTo(pointList[3 * offset + i + 1].x, pointList[3 * offset + i + 1].y);
            pathList[3 * offset + i] = p4;
        }
        // Sweep per corner segment in degrees. addArc measures angles clockwise from the positive
        // x axis with y pointing down, so 90 is straight below the centre.
        float jiaoSpace = 90 / (float) roundStep;
        for (int i = 0; i < roundStep; i++) {
            Path subPath = new Path();
            // Bottom-right corner: segment i spans 90-(i+1)*jiaoSpace to 90-i*jiaoSpace, so 8
            // steps of 11.25 degrees run from 90 (bottom) to 0 (right). The other corners continue
            // the same formula from 0, -90 and -180.
            subPath.addArc(new RectF(x + linexlenth - 2 * roundRadius, y + linexlenth - 2 * roundRadius, x + linexlenth, y + linexlenth), 90 - (i + 1) * jiaoSpace, jiaoSpace);
            pathList[lineStep + i] = subPath;
            Path subPath2 = new Path();
            subPath2.addArc(new RectF(x + linexlenth - 2 * roundRadius, y, x + linexlenth, y + 2 * roundRadius), 90 - (roundStep + i + 1) * jiaoSpace, jiaoSpace);
            pathList[lineStep + offset + i] = subPath2;
            Path subPath3 = new Path();
            subPath3.addArc(new RectF(x, y, x + 2 * roundRadius, y + 2 * roundRadius), 90 - (2 * roundStep + i + 1) * jiaoSpace, jiaoSpace);
            pathList[2 * offset + lineStep + i] = subPath3;
            Path subPath4 = new Path();
            subPath4.addArc(new RectF(x, y + linexlenth - 2 * roundRadius, x + 2 * roundRadius, y + linexlenth), 90 - (3 * roundStep + i + 1) * jiaoSpace, jiaoSpace);
            pathList[3 * offset + lineStep + i] = subPath4;
        }
        return pathList;
    }

    public PathPoint[] initPathPoint() {
        PathPoint[] pointList = new PathPoint[size];
        // Length of each straight part between corners; side 60 and radius 10 give 40, so xstep is
        // 40/20=2.
        float xspace = linexlenth - 2 * roundRadius;
        float xstep = 1.0f * xspace / lineStep;
        int offset = lineStep + roundStep;
        for (int i = 0; i <= lineStep; i++) {
            PathPoint point = new PathPoint();
            // Example with x=y=5, side 60 and radius 10: bottom point i lies at x=15+2i, y=65, so
            // point 20 is at x=55, where the corner begins.
            point.x = (int) (x + roundRadius + i * xstep);//下直线
            point.y = y + linexlenth;
            pointList[i] = point;
            PathPoint point2 = new PathPoint();
            point2.x = x + linexlenth;//右直线
            point2.y = (int) ((y + linexlenth) - roundRadius - i * xstep);
            pointList[i + offset] = point2;
            PathPoint point3 = new PathPoint();
            point3.x = (int) (x + linexlenth - roundRadius - i * xstep);//上直线
            point3.y = y;
            pointList[i + offset * 2] = point3;
            PathPoint point4 = new PathPoint();
            point4.x = x;//左直线
            point4.y = (int) ((y) + roundRadius + i * xstep);
            pointList[i + offset * 3] = point4;
        }
        // Angle per corner step in radians; roundStep 8 gives π/16.
        float jiaoStep = (float) ((Math.PI / 2) / roundStep);
        // Point lineStep of one block and point 0 of the next are the two ends of a corner, so
        // these inner corner points complete all size slots.
        for (int i = 1; i < roundStep; i++) {
            PathPoint point = new PathPoint();
            // Bottom-right arc around the centre (x+L-r, y+L-r): the sin/cos offsets start at the
            // bottom at 0 and reach the right side at π/2. The offsets are truncated to int.
            point.x = (x) + linexlenth - roundRadius + ((int) (roundRadius * Math.sin(i * jiaoStep)));
            point.y = (y) + linexlenth - roundRadius + ((int) (roundRadius * Math.cos(i * jiaoStep)));
            // The stored tick angle eases across the quarter turn, and each corner adds its own
            // quarter: 0, π/2, π, 3π/2. Example: i=4 of 8 gives (π/4)*0.5=π/8.
            point.angle = i * jiaoStep * interpolator(1.0 * i / roundStep);
            pointList[lineStep + i] = point;
            PathPoint point2 = new PathPoint();
            point2.x = (x) + linexlenth - roundRadius + ((int) (roundRadius * Math.cos(i * jiaoStep)));
            point2.y = (y) + roundRadius - ((int) (roundRadius * Math.sin(i * jiaoStep)));
            point2.angle = (float) ((Math.PI / 2) + i * jiaoStep * interpolator(1.0 * i / roundStep));
            pointList[lineStep + offset + i] = point2;
            PathPoint point3 = new PathPoint();
            point3.x = (x) + roundRadius - ((int) (roundRadius * Math.sin(i * jiaoStep)));
            point3.y = (y) + roundRadius - ((int) (roundRadius * Math.cos(i * jiaoStep)));
            point3.angle = (float) (Math.PI + i * jiaoStep * interpolator(1.0 * i / roundStep));
            pointList[lineStep + 2 * offset + i] = point3;
            PathPoint point4 = new PathPoint();
            point4.x = (x) + roundRadius - ((int) (roundRadius * Math.cos(i * jiaoStep)));
            point4.y = y + linexlenth - roundRadius + ((int) (roundRadius * Math.sin(i * jiaoStep)));
            point4.angle = (float) ((3 * Math.PI / 2) + i * jiaoStep * interpolator(1.0 * i / roundStep));
            pointList[lineStep + 3 * offset + i] = point4;
        }
        return pointList;
    }

    /**
     * Integer point with a float angle and a tag. It is an inner class, so each instance needs an
     * enclosing RoundRectPath. The no-argument form leaves angle at 120 and tags at 0;
     * initPathPoint sets angle only for corner points, and the straight-edge ticks don't read it.
     */
    public class PathPoint {
        public static final int TAG_ANGLE = 1;
        public static final int TAG_ANGLE_LINE = 4;
        public static final int TAG_LINE = 2;
        public static final int TAG_LINE_ANGLE = 3;
        public int tags;
        public int x;
        public int y;
        public float angle;

        public PathPoint() {
            this.x = 0;
            this.y = 0;
            angle = 120;
            tags = 0;

        }

        /**
         * Sets the coordinates and tags the point TAG_LINE.
         */
        public PathPoint(int x1, int y1) {
            this.x = 0;
            this.y = 0;
            angle = 120;
            tags = 0;
            x = x1;
            y = y1;
            this.setTag(TAG_LINE);

        }

        /**
         * Keeps x and y at 0, stores the angle and tags the point TAG_ANGLE.
         */
        public PathPoint(float angle1) {
            this.x = 0;
            this.y = 0;
            angle = 120;
            tags = 0;
            angle = angle1;
            this.setTag(TAG_ANGLE);
        }

        public void setTag(int tag) {
            this.tags = tag;
        }
    }

}
