/*
 * Plain holder for one layer's ground and border meshes, its on_top and interpolated flags and an
 * ordinal. The constructor overwrites every field initializer.
 */
package com.pridavo.meshmap;

import com.pridavo.meshmap.mesh.BorderMesh;
import com.pridavo.meshmap.mesh.GroundMesh;

public class MeshMapLayer
{
	
	public GroundMesh ground_mesh;
	public BorderMesh border_mesh;
	public boolean on_top = false;
	public boolean interpolated = true;
	
	public int ordinal;
	
	public MeshMapLayer (int ordinal, GroundMesh ground_mesh, BorderMesh border_mesh, boolean on_top, boolean interpolated)
	{
		this.ground_mesh = ground_mesh;
		this.border_mesh = border_mesh;
		this.on_top = on_top;
		this.interpolated = interpolated;
		this.ordinal = ordinal;
	}
	
	public int ordinal ()
	{
		return ordinal;
	}
}
