package nl.veltabex.math;

/**
 * Mutable float 3D vector, also used as a pitch/roll/heading angle triple in degrees (x pitch, y
 * roll, z heading). Most methods modify this instance in place.
 */
public class Vector3 {
    /** The x component */
    public float xCoord;

    /** The y component */
    public float yCoord;

    /** The z component */
    public float zCoord;

    /**
     * Degrees to radians, pi/180.
     */
    private static final float TO_RADIAN = 0.017453292f;

    /** Lookup tables for the whole degrees 0-360 */
    public final static float[] sinTable = new float[361];
    /**
     * Index i holds sin or cos of i whole degrees; 361 entries so that an angle of exactly 360 is
     * a valid index.
     */
    public final static float[] cosTable = new float[361];

    static {
        for (int angleLength = 0; angleLength < 361; ++angleLength) {
            sinTable[angleLength] = (float)Math.sin(angleLength*TO_RADIAN);
            cosTable[angleLength] = (float)Math.cos(angleLength*TO_RADIAN);
        }}

    /**
     * Constructs the vector with 0/0/0 coordinates
     *
     */
    public Vector3() {
        xCoord = 0.0f;
        yCoord = 0.0f;
        zCoord = 0.0f;
    }

    /**
     * Constructs the vector from the 3 specified component values
     * @param x   the x component
     * @param y   the y component
     * @param z   the z component
     *
     */
    public Vector3(float x, float y, float z) {
        this.xCoord = x;
        this.yCoord = y;
        this.zCoord = z;
    }

    /**
     * Sets the vector components based on the specified heading and elevation angles
     * @param heading    the heading component of the orientation of the vector (0-360 degrees)
     * @param elevation  the elevation component of the orientation of the vector (0-360 degrees)
     * @param v          the Vector3 to store the results in
     * @param highRes    whether the highest possible accuracy is to be used instead of the lookup tables
     *
     */
    public static void setFromAngles(float heading, float elevation, Vector3 v, boolean highRes) {
        // Both angles must lie in 0..360 inclusive; anything outside would index past the tables
        // below.
        if ((elevation < 0) || (elevation > 360)) {
            throw new RuntimeException("n3d:f3cv:elev");
        }
        if ((heading < 0) || (heading > 360)) {
            throw new RuntimeException("n3d:f3cv:hdng");
        }
        float sinHeading, cosHeading, sinElevation, cosElevation;
        if (highRes) {
            heading *= TO_RADIAN;
            elevation *= TO_RADIAN;
            sinHeading = (float)Math.sin(heading);
            cosHeading = (float)Math.cos(heading);
            sinElevation = (float)Math.sin(elevation);
            cosElevation = (float)Math.cos(elevation);
            // Heading 0 points along +y and 90 along +x; elevation lifts toward +z. Example:
            // heading 90, elevation 0 gives (1, 0, 0).
            v.xCoord = sinHeading*cosElevation;
            v.yCoord = cosHeading*cosElevation;
            v.zCoord = sinElevation;
        } else {
            // The casts truncate toward zero, so 45.9 degrees reads the table entry for 45.
            int hd = (int)heading;
            int el = (int)elevation;
            sinHeading = sinTable[hd];
            cosHeading = cosTable[hd];
            sinElevation = sinTable[el];
            cosElevation = cosTable[el];
            v.xCoord = sinHeading*cosElevation;
            v.yCoord = cosHeading*cosElevation;
            v.zCoord = sinElevation;
        }
    }

    /**
     * Method to compute the difference between the headings h1 and h2. Resulting
     * difference will be in the range (-180 to 180). h1, h2 are in degrees.
     */

    public static final float angleDifference(float h1, float h2) {
    	float h1Mod = h1 % 360.0f;
    	float h2Mod = h2 % 360.0f;
    	if (h1Mod < 0.0f) {
    		h1Mod += 360.0f;
    	}
    	if (h2Mod < 0.0f) {
    		h2Mod += 360.0f;
    	}	
        float difference = h1Mod-h2Mod;
        if(difference < -180)
        	difference += 360;
        else
        if(difference > 180)
        	difference -= 360;
        return difference;
    }


    /**
     * Signed turn from hdg toward the heading of destination as seen from this point.
     */
    public float headingDelta (float hdg, Vector3 destination) {
        return (angleDifference(headingTo(destination), hdg));
    }

    /**
     * Maps any angle into 0..360; the remainder sign is corrected as in angleDifference. Example:
     * -30 becomes 330.
     */
    public static float normalizeAngle(float d) {
    	d = d % 360.0f;
    	if (d < 0.0f) {
    		d += 360.0f;
    	}
    	return d;
    }

    /**
     * Assigns the 3 components of the specified vector to this vector
     */
    public Vector3 set(float x, float y, float z) {
        this.xCoord = x;
        this.yCoord = y;
        this.zCoord = z;
        return(this);
    }


    /**
     * Per-axis checks reject far points cheaply before the squared-distance test; a point exactly
     * epsilon away counts as not near.
     */
    public final boolean isNearXY(Vector3 r, float epsilon) {
        float dx = xCoord-r.xCoord;
        if(dx < 0) dx = -dx;
        if(dx > epsilon)
            return(false);
        float dy = yCoord-r.yCoord;
        if(dy < 0) dy = -dy;
        if(dy > epsilon)
            return(false);
        return(dy*dy+dx*dx < epsilon*epsilon);
    }

    public final boolean isNear(Vector3 r, float epsilon) {
        float dx = xCoord-r.xCoord;
        if(dx < 0) dx = -dx;
        if(dx > epsilon)
            return(false);
        float dy = yCoord-r.yCoord;
        if(dy < 0) dy = -dy;
        if(dy > epsilon)
            return(false);
        float dz = zCoord-r.zCoord;
        if(dz < 0) dz = -dz;
        if(dz > epsilon)
            return(false);
        return(dz*dz+(dy*dy+dx*dx) < epsilon*epsilon);
    }

    public Vector3 translated(float X, float Y, float Z) {
        return(new Vector3(xCoord+X, yCoord+Y, zCoord+Z));
    }

    public void copyFrom(Vector3 r) {
        xCoord = r.xCoord;
        yCoord = r.yCoord;
        zCoord = r.zCoord;
    }

    /**
     * Adds the specified X/Y/Z coordinates to the vector, overwriting its values.
     */
    public void add(float x, float y, float z) {
        xCoord += x;
        yCoord += y;
        zCoord += z;
    }

    /**
     * Adds the specified vector to the vector, overwriting its values
     */
    public void add(Vector3 v) {
        xCoord += v.xCoord;
        yCoord += v.yCoord;
        zCoord += v.zCoord;
    }

    /**
     * Clones the vector object and returns a copy. This is a deep copy, i.e. the values of the cloned vector are in new storage
     */
    @Override
    public Object clone() {
        return (copy());
    }

    /**
     * Scales all the components of the vector by the specified amount
     */
    public void scale(float value) {
        xCoord *= value;
        yCoord *= value;
        zCoord *= value;
    }

    /**
     * Rotates the vector in place by the specified amounts: first around the y axis (roll),
     * then around the x axis (pitch), then around the z axis (heading).
     * @param pitch  the amount to pitch the vector
     * @param roll   the amount to roll the vector
     * @param hdg    the amount to rotate the vector
     */
    public void rotate(float pitch, float roll, float hdg) {
        // Each set call uses the components left by the previous one, so the axis order (roll,
        // pitch, heading) cannot be swapped without changing results.
        float hdgCos = (float) Math.cos(hdg * TO_RADIAN);
        float hdgSin = (float) Math.sin(hdg * TO_RADIAN);
        float rollCos = (float) Math.cos(roll * TO_RADIAN);
        float rollSin = (float) Math.sin(roll * TO_RADIAN);
        float pitchCos = (float) Math.cos(pitch * TO_RADIAN);
        float pitchSin = (float) Math.sin(pitch * TO_RADIAN);

        set(zCoord * rollSin + xCoord * rollCos, yCoord,
                rollCos * zCoord - rollSin * xCoord);

        set(xCoord,
                yCoord * pitchCos - zCoord * pitchSin,
                pitchSin * yCoord + pitchCos * zCoord);

        set(xCoord * hdgCos + yCoord * hdgSin,
                hdgCos * yCoord - hdgSin * xCoord, zCoord);
    }

    /**
     * Subtracts the specified vector
     */
    public void subtract(Vector3 v) {
        xCoord -= v.xCoord;
        yCoord -= v.yCoord;
        zCoord -= v.zCoord;
    }

    /**
     * Divides the vector by the specified divisor
     */
    public void divide(float value) {
        // Dividing by zero is skipped and leaves the vector unchanged rather than producing
        // infinities.
        if ((value == 0) || (value == 1))
            return;
        value = 1f/value;
        xCoord *= value;
        yCoord *= value;
        zCoord *= value;
    }

    /**
     * Rotates the vector by the ammount of the angleVec specified, in place
     */
    public void rotateByAngles(Vector3 angleVec) {
        float help;
        float zSinHold = (float) Math.sin(angleVec.zCoord * TO_RADIAN);
        float zCosHold = (float) Math.cos(angleVec.zCoord * TO_RADIAN);
        float xSinHold = (float) Math.sin(angleVec.xCoord * TO_RADIAN);
        float xCosHold = (float) Math.cos(angleVec.xCoord * TO_RADIAN);
        float ySinHold = (float) Math.sin(angleVec.yCoord * TO_RADIAN);
        float yCosHold = (float) Math.cos(angleVec.yCoord * TO_RADIAN);
        set(zCoord * ySinHold + xCoord * yCosHold,
                yCoord, yCosHold * zCoord - ySinHold * xCoord);
        // help is assigned here but the heading step reads it, so that step uses x as it stood
        // after the roll step.
        help = xCoord;
        set(xCoord,
                yCoord * xCosHold - zCoord * xSinHold,
                xSinHold * yCoord + xCosHold * zCoord);
        set(xCoord * zCosHold + yCoord * zSinHold,
                zCosHold * yCoord - zSinHold * help, zCoord);
    }

    /**
     * Rotates the vector by the ammount of the -angleVec (inverse) specified, in place
     */
    public void rotateByInverseAngles(Vector3 angleVec) {
        float help, xSinHold, xCosHold, ySinHold, yCosHold, zSinHold, zCosHold;
        xSinHold = (float) Math.sin(-angleVec.xCoord * TO_RADIAN);
        xCosHold = (float) Math.cos(-angleVec.xCoord * TO_RADIAN);
        ySinHold = (float) Math.sin(-angleVec.yCoord * TO_RADIAN);
        yCosHold = (float) Math.cos(-angleVec.yCoord * TO_RADIAN);
        zSinHold = (float) Math.sin(-angleVec.zCoord * TO_RADIAN);
        zCosHold = (float) Math.cos(-angleVec.zCoord * TO_RADIAN);

        // Applies the negated angles in reverse order (heading, pitch, roll) so this undoes
        // rotateByAngles.
        help = xCoord;
        set(xCoord * zCosHold + yCoord * zSinHold,
                yCoord * zCosHold - help * zSinHold, zCoord);
        help = xCoord;
        set(xCoord,
                yCoord * xCosHold - zCoord * xSinHold,
                yCoord * xSinHold + zCoord * xCosHold);
        set(zCoord * ySinHold + xCoord * yCosHold, yCoord,
                zCoord * yCosHold - help  * ySinHold);
    }

    /**
     * Calculates the distance between 2 vectors in the x/y plane
     */
    public float distanceXY(Vector3 v) {
        float x = xCoord - v.xCoord;
        float y = yCoord - v.yCoord;
        return ((float) Math.sqrt(x * x + y * y));
    }

    /**
     * Calculates the distance between 2 vectors in the 3 dimensional x/y/z plane
     */
    public float distance(Vector3 v) {
        float x = xCoord - v.xCoord;
        float y = yCoord - v.yCoord;
        float z = zCoord - v.zCoord;
        return ((float) Math.sqrt(x * x + y * y + z * z));
    }

    /**
     * Calculates the heading to the specified vector, in heading degrees (0-360)
     */
    public float headingTo(Vector3 to) {
        // atan2(dx, dy) measures from +y toward +x; 57.3 approximates 180/pi. Adding 180 turns the
        // bearing from the target into the bearing toward it. Example: target due +x gives 90.
        float heading = (float) Math.atan2(xCoord - to.xCoord,
                yCoord - to.yCoord) * 57.3f;
        if (heading < 0)
            heading = (heading+180) % 360;
        else
            heading = (heading+180) % 360;
        while (heading < 0)
            heading += 360;
        return (heading);
    }

    /**
     * Calculates the pitch to the specified vector, in degrees
     */
    public float pitchTo(Vector3 to) {
        // Angle from the vertical, shifted by 90 so level is 0 and a target above is positive.
        float opp =(float) Math.atan2(distanceXY(to), zCoord - to.zCoord);
        return (opp * (57.3f) - 90);
    }

    /**
     * Rotates the local nose vector (0/1/0) by the angles of this vector and stores
     * the resulting heading and pitch in ent, which is returned
     */
   public Vector3 relativeTo(Vector3 ent) {
        // Uses a shared static scratch vector, so this is not safe to call from several threads at
        // once.
        scratchB.set(0, 1, 0); // local nose
        scratchB.rotateByAngles(this);
       return (scratchB.toAngles(ent));
    }

    /**
     * Normalizes the vector to 1.0 length and returns its original length
     */
    public float normalize() {
        float length = length();
        // A zero vector is returned unchanged; its length 0 is returned.
        if ((length == 0) || (length == 1))
            return (length);
        float inverse = 1f/length;
        xCoord *= inverse;
        yCoord *= inverse;
        zCoord *= inverse;
        return (length);
    }

    /**
     * Converts the values of the objects' components from translation (x,y,z)/rotation (p/r/h)
     * into the rotation components (p/r/h) or "Euler Angles" of
     * the specified Vector3. Note that the input Vector3 will be changed.
     * @param      ret Vector3 object initialized with the rotation values
     */
   public Vector3 toAngles(Vector3 ret) {
       // Writes only heading into z and pitch into x; y (roll) in ret is left as it was. Negative
       // pitch is shifted into 0..360.
       ret.zCoord = getHeading();
       ret.xCoord = getPitch();
       if (ret.xCoord < 0)
           ret.xCoord += 360;
       return (ret);
   }

    /**
     * Copies the vector object and returns a copy. This is a deep copy, i.e. the values of the copied vector are in new storage
     */
   public Vector3 copy() {
        return (new Vector3(xCoord, yCoord, zCoord));
    }

    /**
     * Returns the length of the vector, i.e. the distance from 0/0/0
     */
   public float length() {
        return ((float) Math.sqrt(xCoord * xCoord + yCoord * yCoord + zCoord * zCoord));
    }

    /**
     * Retuns the heading from 0/0/0 to the vector
     */
   public float getHeading() {
        // Measured from the origin held in the shared headingHelper, which must stay at 0/0/0.
        return (headingHelper.headingTo(this));
    }

    /**
     * Returns a string representation of the vector
     */
   @Override
   public String toString() {
		return (""	+ xCoord + "," + yCoord + "," + zCoord);
	}

    /**
     * Retuns the pitch from 0/0/0 to the vector
     */
   public float getPitch() {
        return (headingHelper.pitchTo(this));
    }

    /**
     * Shared static instances; any code that changes headingHelper breaks getHeading and getPitch
     * everywhere.
     */
    public static final Vector3 headingHelper = new Vector3();
    public static final Vector3 pitchHelper = new Vector3();

    private static Vector3 scratch = new Vector3();
    private static Vector3 scratchB = new Vector3();
}
