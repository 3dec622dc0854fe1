/*
 * Builds the geometry of a rounded square traced in small steps. initPathPoint lays out size =
 * (lineStep + roundStep) * 4 points in four blocks, one per side. Each block holds lineStep + 1
 * points on the straight edge followed by roundStep - 1 points on the next corner. The sides run
 * right along the bottom, up the right edge, left along the top and down the left edge. initPath
 * turns these into one Path per step, with lines for straight steps and arc slices for corners.
 * initArrowPath builds a short tick at each step's end point, so slot k means the same step in
 * both arrays.
 */
package com.evlaria.app.ui.widget.xlistview;

import android.graphics.Path;
import android.graphics.RectF;

public class RoundRectPath {
    
    public static PathPoint[] point;
    
    public static Path[] path; 
    
    public static Path[] pathx;

    private int size; // size=lineStep*4+roundStep*4

    protected int x = 0;
    protected int y = 0;

    private int linexlenth = 120;
    private int roundRadius = 20;
    private int lineStep = 21;
    private int roundStep = 15;

    private int arrowlenth = 12;
    private float arrowAngle = (float) (Math.PI / 4f);

    @SuppressWarnings("unused")
    private RoundRectPath() {
    }

    public RoundRectPath(int linelenth, int roundradius, int linestep, int roundstep) {
        this.linexlenth = linelenth;
        this.roundRadius = roundradius;
        this.lineStep = linestep;
        this.roundStep = roundstep;
        this.init();
    }

    public RoundRectPath(int x, int y, int linelenth, int roundradius, int linestep, int roundstep) {
        this.x = x;
        this.y = y;
        this.linexlenth = linelenth;
        this.roundRadius = roundradius;
        this.lineStep = linestep;
        this.roundStep = roundstep;

        // The tick length is 12% of the side, truncated, so an 86 px side gives 10. The
        // four-argument constructor keeps the default of 12 and places the square at 0,0.
        this.arrowlenth = (int) (linexlenth * 0.12);

        this.init();
    }

    /**
     * This is the slot count shared by all three builders, one block of lineStep + roundStep per
     * side: 20 and 8 give 112.
     */
    private void init() {
        size = (lineStep + roundStep) * 4;
    }

    /**
     * Returns 1 for any input, so the corner angle fields are the plain step angles.
     */
    private float interpolator(double t) {
        return 1;
    }
    
    /**
     * 箭头
     */
    public Path[] initArrowPath()
    {
        int linestep = lineStep;
        int roundstep = roundStep;
        int singleLineSize = linestep + roundstep;
        // This local array shadows the static field path, which this method leaves untouched.
        Path[] path = new Path[this.size];
        PathPoint[] strategypoint = initPathPoint();
        // With the 45-degree arrowAngle, each offset is len * 0.707 truncated, so len 10 gives 7.
        int arrowXoffset = (int) (arrowlenth * Math.cos(arrowAngle));
        int arrowYoffset = (int) (arrowlenth * Math.sin(arrowAngle));
        
        // Runs to lineStep inclusive because point i ends step i - 1. Point lineStep therefore
        // fills the last straight slot of its block.
        for (int i = 0; i <= lineStep; i++)
        {
            // Each tick leans back against the direction of travel and into the square. On the
            // bottom side, which runs rightward, it goes up and left by the offset.
            Path linepath = new Path();
            linepath.moveTo(strategypoint[i].x, strategypoint[i].y);
            linepath.lineTo(strategypoint[i].x - arrowXoffset, strategypoint[i].y - arrowXoffset );
            // Point 0 of the bottom side ends the very last step of the loop, so it wraps to slot
            // size - 1. Point 0 of each other side fills the final slot of the previous block, and
            // with the corner loop every slot gets filled.
            if( i==0 )
            {
                path[size-1] = linepath;
            }else{
                path[i - 1] = linepath;
            }
            Path linepath1 = new Path();
            linepath1.moveTo(strategypoint[singleLineSize + i].x, strategypoint[singleLineSize + i].y);
            linepath1.lineTo(strategypoint[singleLineSize + i].x - arrowXoffset, strategypoint[singleLineSize + i].y
                    + arrowXoffset);
            path[singleLineSize + i - 1] = linepath1;

            Path linepath2 = new Path();
            linepath2.moveTo(strategypoint[singleLineSize * 2 + i].x, strategypoint[singleLineSize * 2 + i].y);
            linepath2.lineTo(strategypoint[singleLineSize * 2 + i].x + arrowXoffset, strategypoint[singleLineSize * 2 + i].y
                    + arrowXoffset);
            path[singleLineSize * 2 + i - 1] = linepath2;

            Path linepath3 = new Path();
            linepath3.moveTo(strategypoint[singleLineSize * 3 + i].x, strategypoint[singleLineSize * 3 + i].y);
            linepath3.lineTo(strategypoint[singleLineSize * 3 + i].x + arrowXoffset, strategypoint[singleLineSize * 3 + i].y
                    - arrowXoffset);
            path[singleLineSize * 3 + i - 1] = linepath3;

        }
        
        // The int cast truncates 5π/4 + π/4, about 4.71, to 4. Corner ticks therefore point at 4
        // radians minus each point's angle field.
        float angleStart = (int) (Math.PI * 5f / 4f + arrowAngle );
        // Only indices 1 through roundstep - 1 hold corner points. The corner's two ends are side
        // points already handled above.
        for (int i = 1; i < roundstep; i++)
        {
            int len = arrowlenth;
            Path roundpath0 = new Path();
            roundpath0.moveTo(strategypoint[lineStep + i].x, strategypoint[lineStep + i].y);
            roundpath0.lineTo(strategypoint[lineStep + i].x + (int) (len * Math.cos(angleStart - strategypoint[lineStep + i].angle)), strategypoint[lineStep + i].y
                    + (int)( len * Math.sin(angleStart - strategypoint[lineStep + i].angle)));
            path[lineStep + i - 1] = roundpath0;

            Path roundpath1 = new Path();
            roundpath1.moveTo(strategypoint[lineStep + singleLineSize + i].x, strategypoint[lineStep + singleLineSize + i].y);
            roundpath1.lineTo(strategypoint[lineStep + singleLineSize + i].x + (int) (len * Math.cos(angleStart - strategypoint[lineStep + singleLineSize + i].angle)), strategypoint[lineStep + singleLineSize + i].y
                    + (int)( len * Math.sin(angleStart - strategypoint[lineStep + singleLineSize + i].angle)));
            path[lineStep + singleLineSize + i - 1] = roundpath1;

            Path roundpath2 = new Path();
            roundpath2.moveTo(strategypoint[singleLineSize * 2 + lineStep + i].x, strategypoint[singleLineSize * 2 + lineStep + i].y);
            roundpath2.lineTo(strategypoint[singleLineSize * 2 + lineStep + i].x + (int) (len * Math.cos(angleStart - strategypoint[singleLineSize * 2 + lineStep + i].angle)), strategypoint[singleLineSize * 2 + lineStep + i].y
                    + (int)( len * Math.sin(angleStart - strategypoint[singleLineSize * 2 + lineStep + i].angle)));
            path[singleLineSize * 2 + lineStep + i - 1] = roundpath2;

            Path roundpath3 = new Path();
            roundpath3.moveTo(strategypoint[singleLineSize * 3 + lineStep + i].x, strategypoint[singleLineSize * 3 + lineStep + i].y);
            roundpath3.lineTo(strategypoint[singleLineSize * 3 + lineStep + i].x + (int) (len * Math.cos(angleStart - strategypoint[singleLineSize * 3 + lineStep + i].angle)), strategypoint[singleLineSize * 3 + lineStep
                    + i].y + (int)( len * Math.sin(angleStart - strategypoint[singleLineSize * 3 + lineStep + i].angle)));
            path[singleLineSize * 3 + lineStep + i - 1] = roundpath3;
        }
        
        return path;
    }
    
    /**
     * 生成圆角矩形各条直线段和圆弧段的路径
     */
    public Path[] initPath()
    {
        int linestep = lineStep;
        int roundstep = roundStep;
        int singleLineSize = linestep + roundstep;
        // Slot k holds step k, and DrawView walks the slots modulo size.
        Path[] path = new Path[this.size];
        PathPoint[] strategypoint = initPathPoint();
        // Straight step i joins points i and i + 1 of one side. Its lineStep steps therefore span
        // exactly from radius to side minus radius.
        for (int i = 0; i < lineStep; i++)
        {
            Path linepath = new Path();
            linepath.moveTo(strategypoint[i].x, strategypoint[i].y);
            linepath.lineTo(strategypoint[i + 1].x, strategypoint[i + 1].y);
            path[i] = linepath;

            linepath = new Path();
            linepath.moveTo(strategypoint[singleLineSize + i].x, strategypoint[singleLineSize + i].y);
            linepath.lineTo(strategypoint[singleLineSize + i + 1].x, strategypoint[singleLineSize + i + 1].y);
            path[singleLineSize + i] = linepath;

            linepath = new Path();
            linepath.moveTo(strategypoint[singleLineSize * 2 + i].x, strategypoint[singleLineSize * 2 + i].y);
            linepath.lineTo(strategypoint[singleLineSize * 2 + i + 1].x, strategypoint[singleLineSize * 2 + i + 1].y);
            path[singleLineSize * 2 + i] = linepath;

            linepath = new Path();
            linepath.moveTo(strategypoint[singleLineSize * 3 + i].x, strategypoint[singleLineSize * 3 + i].y);
            linepath.lineTo(strategypoint[singleLineSize * 3 + i + 1].x, strategypoint[singleLineSize * 3 + i + 1].y);
            path[singleLineSize * 3 + i] = linepath;
        }
        // Splits each corner's 90 degrees into roundstep slices, so 8 steps give 11.25 degrees
        // each.
        float stepOffset = 90f / roundstep;
        for (int i = 0; i < roundstep; i++)
        {

            Path roundpath0 = new Path();
            RectF rectf0 = new RectF(x + linexlenth - roundRadius * 2, y + linexlenth - roundRadius * 2, x + linexlenth, y + linexlenth);

            // Android arc angles start at 3 o'clock and grow clockwise. Slice i of this
            // bottom-right corner covers 90 - s(i+1) to 90 - s*i degrees, walking from the bottom
            // (90) toward the right (0).
            roundpath0.addArc(rectf0, 90f - stepOffset * (i + 1), stepOffset);
            path[lineStep + i] = roundpath0;

            Path roundpath1 = new Path();
            RectF rectf1 = new RectF(x + linexlenth - roundRadius * 2, y, x + linexlenth, y + roundRadius * 2);
            // Adding roundstep * k slices shifts the start by 90 * k degrees, since stepOffset *
            // roundstep is 90. This corner runs from 0 to -90 (top), the next from -90 to -180,
            // and the last from -180 to -270, back at the bottom.
            roundpath1.addArc(rectf1, 90f - stepOffset * (roundstep + i + 1), stepOffset);
            path[lineStep + singleLineSize + i] = roundpath1;

            Path roundpath2 = new Path();
            RectF rectf2 = new RectF(x, y, x + roundRadius * 2, y + roundRadius * 2);
            roundpath2.addArc(rectf2, 90f - stepOffset * (roundstep * 2 + i + 1), stepOffset);
            path[singleLineSize * 2 + lineStep + i] = roundpath2;

            Path roundpath3 = new Path();
            RectF rectf3 = new RectF(x, y + linexlenth - roundRadius * 2, x + roundRadius * 2, y + linexlenth);
            roundpath3.addArc(rectf3, 90f - stepOffset * (roundstep * 3 + i + 1), stepOffset);
            
            path[singleLineSize * 3 + lineStep + i] = roundpath3;
        }
        return path;
    }
    

    public PathPoint[] initPathPoint() {

        PathPoint[] strategypoint = new PathPoint[this.size];
        // Straight points are spaced (side - 2 * radius) / lineStep apart as a float. Side 86,
        // radius 14 and 20 steps give 2.9 px, so point 20 lands at x + 14 + 58 = x + 72, which is
        // side minus radius.
        float linestep = 1f * (linexlenth - 2 * roundRadius) / lineStep;
        int singleLineSize = lineStep + roundStep;
        
        for (int i = 0; i <= lineStep; i++) {

            PathPoint linepoint = new PathPoint();
            linepoint.x = (int) (x + roundRadius + i * linestep);
            linepoint.y = y + linexlenth;
            strategypoint[i] = linepoint;

            linepoint = new PathPoint();
            linepoint.x = x + linexlenth;
            linepoint.y = (int) (y + linexlenth - roundRadius - i * linestep);
            strategypoint[singleLineSize + i] = linepoint;

            linepoint = new PathPoint();
            linepoint.x = (int) (x + linexlenth - roundRadius - i * linestep);
            linepoint.y = y;
            strategypoint[singleLineSize * 2 + i] = linepoint;

            linepoint = new PathPoint();
            linepoint.x = x;
            linepoint.y = (int) (y + roundRadius + i * linestep);
            strategypoint[singleLineSize * 3 + i] = linepoint;

        }

        float roundstep = (float) (Math.PI / 2f / roundStep);
        // Angles 0 and π/2 would repeat the last point of one side and the first of the next, so
        // only the interior slices are computed.
        for (int i = 1; i < roundStep; i++) {
            PathPoint roundpoint0 = new PathPoint();
            // The bottom-right circle is centred at (x + side - radius, y + side - radius). Sine
            // on x and cosine on y start it at the bottom and end it at the right edge. The other
            // corners rotate the same formula, and their angle fields add π/2, π and 3π/2.
            roundpoint0.x = x + linexlenth - roundRadius + (int) (roundRadius * Math.sin(roundstep * (i)));
            roundpoint0.y = y + linexlenth - roundRadius + (int) (roundRadius * Math.cos(roundstep * (i)));
            roundpoint0.angle = roundstep * (i) * interpolator(1.0 * i / roundStep);

            strategypoint[lineStep + i] = roundpoint0;

            PathPoint roundpoint1 = new PathPoint();
            roundpoint1.x = x + linexlenth - roundRadius + (int) (roundRadius * Math.cos(roundstep * (i)));
            roundpoint1.y = y + roundRadius - (int) (roundRadius * Math.sin(roundstep * (i)));
            roundpoint1.angle = (float) (Math.PI / 2f + roundstep * (i) * interpolator(1.0 * i / roundStep));
            strategypoint[singleLineSize + lineStep + i] = roundpoint1;

            PathPoint roundpoint2 = new PathPoint();
            roundpoint2.x = x + roundRadius - (int) (roundRadius * Math.sin(roundstep * (i)));
            roundpoint2.y = y + roundRadius - (int) (roundRadius * Math.cos(roundstep * (i)));
            roundpoint2.angle = (float) (Math.PI + roundstep * (i) * interpolator(1.0 * i / roundStep));
            strategypoint[singleLineSize * 2 + lineStep + i] = roundpoint2;

            PathPoint roundpoint3 = new PathPoint();
            roundpoint3.x = x + roundRadius - (int) (roundRadius * Math.cos(roundstep * (i)));
            roundpoint3.y = y + linexlenth - roundRadius + (int) (roundRadius * Math.sin(roundstep * (i)));
            roundpoint3.angle = (float) (3 * Math.PI / 2f + roundstep * (i) * interpolator(1.0 * i / roundStep));
            strategypoint[singleLineSize * 3 + lineStep + i] = roundpoint3;

        }

        return strategypoint;
    }

    /**
     * An outline point with an angle; being an inner class, it is created through a RoundRectPath
     * instance. Straight-side points keep the default angle of 120, and initArrowPath reads the
     * angle only on corner points. The float and int-pair constructors set tags to TAG_ANGLE and
     * TAG_LINE, while the no-argument one used here leaves tags at 0.
     */
    public class PathPoint {

        public static final int TAG_ANGLE = 1;

        public static final int TAG_LINE = 2;

        public static final int TAG_LINE_ANGLE = 3; // 线段绘制之后的角度变换

        public static final int TAG_ANGLE_LINE = 4; // 角度变换之后的线段绘制

        public float angle;

        public int tags;

        public int x, y;

        public PathPoint() {
            super();
            this.x = 0;
            this.y = 0;
            this.angle = 120.0F;
            this.tags = 0;
        }

        public PathPoint(float angle) {
            super();
            this.x = 0;
            this.y = 0;
            this.angle = 120.0F;
            this.tags = 0;
            this.angle = angle;
            tags = TAG_ANGLE;
        }

        public PathPoint(int x, int y) {
            super();
            this.x = 0;
            this.y = 0;
            this.angle = 120.0F;
            this.tags = 0;
            this.x = x;
            this.y = y;
            tags = TAG_LINE;
        }

        public void setTag(int tag) {
            this.tags = tag;
        }
    }
}
