/*
 * Static helpers for angles in degrees, for vectors and for resampling arrays. Several methods
 * return one of the class's static scratch vectors. The next call to any method using that vector
 * overwrites it, so a result that is kept must be copied.
 */
package com.pridavo.util;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.FloatArray;

public class MathHelper 
{
	public static float getAngle(float x, float y)
	{
		// atan2 gives -180..180 and the shift maps it to 0..360, e.g. (0,-1) gives 270.
		float angle =  MathUtils.atan2(y, x) * MathUtils.radiansToDegrees;
		if(angle < 0)
			angle +=360;
		return angle;
	}
	
	public static float interpolateAngle(float a, float b, float factor)
	{
		// moved into 0..360, as Java's % keeps the sign; -300 becomes 60
		a = (a % 360 + 360) % 360;
		b = (b % 360 + 360) % 360;
		
		// Within 180 degrees the values are blended directly. Otherwise both are shifted so the
		// short path across 0/360 is blended, then shifted back. For a = 350, b = 10 and factor
		// 0.5, delta is 10, a becomes 0, b becomes 20 and the result is 0. Factor 0 gives -10, the
		// same direction as 350.
		if(Math.abs(b - a) <= 180)
			return a + (b - a) * factor;
		else
		{
			float delta;
			if(a > b)
			{
				delta = 360 - a;
				a = 0;
				b += delta;
			}
			else
			{
				delta = 360 - b;
				b = 0;
				a += delta;
			}
			return (a + (b - a) * factor - delta) % 360;
		}
	}
	
	public static float getDiffRotation(float a, float b)
	{
		// Both angles are folded into about -180..180 and the difference is wrapped the same way.
		// a = 170 and b = -170 give 340, which wraps to -20.
		a %= 360f;
		if(a > 180f)
			a -= 360f;
		else if(a < -180f)
			a += 360f;
		b %= 360f;
		if(b > 180f)
			b -= 360f;
		else if(b < -180f)
			b += 360f;
		float diff = a - b;
		if(diff < -180f)
			diff += 360f;
		else if(diff > 180f)
			diff -= 360f;
		return diff;
	}
	
	public static float moveAngleTo(float angle, float angle_goto, float speed)
	{
		float angle_diff = getDiffRotation(angle, angle_goto);
		// Steps by at most speed, so the target is never overshot. Angle 10, target 30 and speed 5
		// give diff -20 and return 15. The result is not normalised.
		if(angle_diff < 0f)
            angle += Math.min(speed, -angle_diff);
		else if(angle_diff > 0f)
			angle -= Math.min(speed, angle_diff);
		return angle;
	}
	
	public static float moveRotationTo(float angle, Vector2 target_direction, float speed)
	{
		return moveAngleTo(angle, target_direction.angle(), speed);
	}
	
	public static float getAngleBetweenVectors(Vector2 v1, Vector2 v2)
	{	
		float temp = (v1.x * v2.x) + (v1.y * v2.y);
		// Perpendicular vectors return 90 early, which also keeps the later division by temp
		// squared away from zero.
		if (temp == 0)
		    return 90;
		else 
			temp = temp / (float)Math.sqrt((v1.x *v1.x + v1.y * v1.y) * (v2.x * v2.x + v2.y * v2.y));
	    // atan(sqrt((1-c²)/c²)) equals acos(c) for c in 0..1. (1,0) and (1,1) give c ≈ 0.707 and
	    // 45 degrees.
	    if(temp<0)
	        temp = -temp;
	    // abs folds the result into 0..90, so opposite directions give 0
	    return MathUtils.radiansToDegrees * (float)Math.atan(Math.sqrt((1 - temp * temp) / (temp * temp)));
	}
	
	public static float getAngleBetweenPositions(Vector2 p1, Vector2 p2)
	{
		return getAngleBetweenPositions(p2.x - p1.x, p2.y - p1.y);
	}
	
	public static float getAngleBetweenPositions(float dx, float dy)
	{
		float angle = (float)Math.atan2(dy, dx) * MathUtils.radiansToDegrees;
		if(angle < 0f)
            angle += 360f;
		return angle;
	}
	
	public static float sinc(float x)
	{
		float ax = Math.abs(x);
		// Small |x| returns 1, the limit of sin(x)/x, instead of dividing near zero; the true
		// value at 0.2 is about 0.993.
		if (ax < 0.2f)
			return 1;
		return MathUtils.sin(x) / x;
	}
	
	public static float getPeak(float width, float height, float x_peak, float x)
	{
		if(height == 0.0f)
			return 0f;
		height = height + 0.5f;
		// Gaussian bump shifted down by 0.5. At x_peak it gives (height+0.5)/1.0027 - 0.5, almost
		// height, and it tends to -0.5 far from the peak.
		return height / (0.4f * (float)Math.sqrt(2 * Math.PI)) * 
				(float)Math.exp(-(double)((x - x_peak) * (x - x_peak)) / width) -  0.5f;
	}
	
	public static float asFloat(Object obj, float defvalue)
	{
		// null and non-numeric objects fall through to the default.
		if(obj instanceof Number)
			return ((Number)obj).floatValue();
		return defvalue;
	}
	
	public static float asFloat(Object obj)
	{
		return asFloat(obj, 0.0f);
	}
	
	public static int asInt(Object obj, int defvalue)
	{
		if( obj instanceof Number )
			return ((Number)obj).intValue();
		return defvalue;
	}
	
	// reduces/increases the sample count in "values" to "num_values"
	// but in such a way that the result is similar by comparing the original with interpolated values
	public static FloatArray interpolateFloatArray(FloatArray values, int num_values)
	{
		FloatArray ivalues = new FloatArray(num_values);
		if(values.size == 0)
		{
			for(int i = 0; i < num_values; i++)
				ivalues.add(0);
		}
		else if(values.size == 1)
		{
			for(int i = 0; i < num_values; i++)
				ivalues.add(values.first());
		}
		else if(values.size == num_values)
		{
			ivalues.addAll(values);
		}
		else if(values.size < num_values)
		{
			// Upsampling reads at i*s: 3 values to 6 outputs give s = 1/3, so i = 3 lands on index
			// 1. t never reaches the last index, which is set afterwards.
			float s = (values.size - 1f) / num_values;
			for(int i = 0; i < num_values; i++)
			{
				float t = i * s;
				int idx = MathUtils.floor(t);
				float v1 = values.get(idx);
				float v2 = values.get(Math.min(values.size - 1, idx + 1));
				t = t % 1.0f;
				// Rising segments use smoothstep 3t²-2t³, while falling ones stay linear.
				if( v1 < v2)
					// interpolate smooth
					t = -2.0f * t*t*t + 3.0f * t*t;
				ivalues.add(v1 * (1 - t) + v2 * t);
			}
			ivalues.set(0, values.first());
			ivalues.set(ivalues.size-1, values.peek());
		}
		else
		{
			// Output i averages the window round(i*s - s)..round(i*s), clamped to valid indices.
			// For 10 values to 5, s is 2 and output 2 averages indices 2 to 4.
			float s = values.size / (float)num_values;
			for(int i = 0; i < num_values; i++)
			{
				int idx_end = Math.round(i * s);
				int idx_start = Math.round(idx_end - s);
				float average = 0;
				for(int j = idx_start; j <= idx_end; j++)
					average += values.get(MathUtils.clamp(j, 0, values.size - 1));
				ivalues.add(average / (idx_end - idx_start + 1));
			}
			ivalues.set(0, values.first());
			ivalues.set(ivalues.size-1, values.peek());
		}
		return ivalues;
	}
	
	private static Vector2 normal = new Vector2();
	
	public static void reflectRay(Vector2 ray_position, Vector2 ray_direction, Vector2 circle_position)
	{
		// The ray is reflected only when heading into the circle (negative dot), using r -
		// 2(r·n)n. ray_direction is changed in place.
		normal.set(ray_position.x - circle_position.x, ray_position.y - circle_position.y);
		normal.nor();
        
		float dot = ray_direction.dot(normal);
        if (dot >= 0)
            return;
		float x = ray_direction.x - 2.0f * normal.x * dot;
		float y = ray_direction.y - 2.0f * normal.y * dot;
		ray_direction.set(x, y);
		ray_direction.nor();
	}
	
	public static float getAvoidAngle(Vector2 ray_position, Vector2 ray_direction, Vector2 circle_position)	
	{
		// Scaled cross product, clamped to -1..1. Anything short of ±1 becomes 1, so only 1 or -1
		// comes back, and -1 only when the circle lies clearly right of the ray.
		float value = MathUtils.clamp((ray_direction.x * (circle_position.y - ray_position.y) - (circle_position.x - ray_position.x) * ray_direction.y) * 10f, -1f, 1f);
		if(Math.abs(value) < 1)
			value = 1;
		return value;
	}
	
	private static Vector2 segment_direction = new Vector2();
	private static Vector2 center_offset = new Vector2();
	private static Vector2 intersection_point = new Vector2();
	public static Vector2 rayCircleIntersection(Vector2 p1, Vector2 p2, Vector2 c, float radius) 
	{
	    float t;
	
	    segment_direction.set(p2.x - p1.x, p2.y - p1.y);
	    segment_direction.nor();
	    center_offset.set(c.x - p1.x, c.y - p1.y);
	
	    float lf = segment_direction.dot(center_offset);
	    // lf is the distance along the ray to the point nearest the centre. s is the radius
	    // squared minus the squared perpendicular distance, which is negative when the line
	    // misses.
	    float s = ((radius * radius) - (center_offset.dot(center_offset)) + (lf * lf));
	
	    if (s < 0f) 
	    {
	        // no intersection
	        return null;
	    } 
	    else 
	    {
	        s = (float)Math.sqrt(s);
	        // The nearer hit lf - s is used unless p1 is inside the circle; then the far hit lf +
	        // s is used. With p1 (0,0), direction +x, centre (5,0) and radius 1, lf is 5, s is 1,
	        // t is 4 and the point is (4,0).
	        if ((lf < s) && (lf + s >= 0)) 
	        {
	            s = -s;
	        }
	        t = (lf - s);
	    }
	    
	    intersection_point.set(p1.x + segment_direction.x * t, p1.y + segment_direction.y * t);
	    return intersection_point;
	}
	
	public static float fadeToZero(float value, float speed)
	{
		// Moves toward zero without crossing it, e.g. 0.3 with speed 0.5 gives 0.
		if(value > 0)
			value = Math.max(0, value - speed);
		else
	        value = Math.min(0, value + speed);
		return value;
	}
	
	private static Vector2 direction = new Vector2();
	public static Vector2 getDirectionVector(float angle, float length)
	{
	    direction.set(length, 0);
	    direction.rotate(angle);
	    return direction;
	}
	
	public static Vector2 getDirectionVector(Vector2 start, Vector2 end, float length)
	{
		direction.set(end.x - start.x, end.y - start.y);
       	float current_length = direction.len();
       	// A zero-length difference is left as the zero vector.
       	if(current_length > 0)
       		direction.scl(length / current_length);
       	return direction;
	}
	
	private static Vector2 helper = new Vector2();
	public static float getDistance(float x1, float y1, float x2, float y2)
	{
		helper.set(x2 - x1, y2 - y1);
		return helper.len();
	}
	
	public static boolean isCollinear(float x1, float y1, float x2, float y2, float x3, float y3) 
	{
	    // Checks whether three points are linearly dependent
	    float dx21 = x2 - x1;
	    float dy21 = y2 - y1;
	    float dx32 = x3 - x2;
	    float dy32 = y3 - y2;
	
	    // The 1e-6 tolerance is absolute, so it does not scale with the size of the coordinates.
	    float det = (dx32 * dy21 - dx21 * dy32);
	    return Math.abs(det) < 0.000001F;
	}
	
	private static Vector2 v1 = new Vector2();
	private static Vector2 v2 = new Vector2();
	public static float getDotP(float vx1, float vy1, float vx2, float vy2)
	{
		v1.set(vx1, vy1);
		// A zero vector stays zero after nor, so the result is then 0.
		v1.nor();
		v2.set(vx2, vy2);
		v2.nor();
		return v1.dot(v2);
	}
	
	public static float getLength(float x, float y)
	{
		helper.set(x, y);
		return helper.len();
	}
}
