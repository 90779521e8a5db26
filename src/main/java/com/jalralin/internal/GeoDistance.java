/*
 * Computes the distance in meters between two latitude/longitude points given in degrees, on a
 * sphere of radius 6371000 m. Haversine gives the full great-circle result, and the
 * equirectangular formula is a cheaper approximation that holds for short spans.
 */
package com.jalralin.internal;

public class GeoDistance {
	public static double haversineDistance(double lat1, double lon1, double lat2, double lon2) {

		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);

		lat1 = Math.toRadians(lat1);
		lat2 = Math.toRadians(lat2);

		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
				Math.sin(dLon / 2) * Math.sin(dLon / 2) * Math.cos(lat1) * Math.cos(lat2); 
		
		// c is the central angle in radians, and multiplying it by the radius gives the arc
		// length.
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a)); 

		return earthRadiusMeters * c;
	}
	
	public static double equirectangularDistance(double lat1, double lon1, double lat2, double lon2) {
		// Scales the longitude difference by the cosine of the mean latitude; for example, 0°,0°
		// to 0°,1° gives x ≈ 0.017453 rad, or about 111195 m.
		double x = Math.toRadians(lon2-lon1) * Math.cos(Math.toRadians(lat1+lat2)/2);
		double y = Math.toRadians(lat2-lat1);

		return Math.sqrt(x*x + y*y) * earthRadiusMeters;
	}
	
	private static final int earthRadiusMeters = 6371000; //meters
	
}
