/**
 * Calibration values of a camera (Tsai's model), as CargaFicheroCalib reads them from a
 * calibration file: intrinsic parameters, translation, rotation angles and rotation matrix.
 */
class CalCam {
  /**
   * Intrinsics in the units Texto labels: sensor and pixel counts, spacings in mm, image centre in
   * pixels, scale factor, focal length in mm, radial distortion.
   */
  double Ncx, Nfx, dx, dy, dpx, dpy, Cx, Cy, sx, f, kappa1;
  /**
   * World-to-camera translation in mm and rotation angles in radians.
   */
  double Tx, Ty, Tz, Rx, Ry, Rz;
  /**
   * Texto writes none of these, so its text carries 19 values.
   */
  double r1, r2, r3, r4, r5, r6, r7, r8, r9;
  /**
   * Written last, on lines labelled as reserved.
   */
  double p1, p2;

  /**
   * Fields stay 0.0 until the caller sets them one by one.
   */
  CalCam() { }

  // The calibration file text, in the layout CargaFicheroCalib reads and GuardaFicheroCalib writes
  String Texto() {
    // One value per line with a '#' label; this order is the file layout.
    StringBuffer salida = new StringBuffer();
    salida.append(Ncx).append(" # No. Horizontal Sensor elements (sels) in CCD array\n");
    salida.append(Nfx).append(" # No. Horizontal Pixels in computer's frame buffer\n");
    salida.append(dx) .append(" # Horizontal distance b/w sensor element centers (mm)\n");
    salida.append(dy) .append(" # Vertical distance b/w sensor element centers (mm)\n");
    salida.append(dpx).append(" # Horizontal distance b/w frame buffer pixels (mm)\n");
    salida.append(dpy).append(" # Vertical distance b/w frame buffer pixels (mm)\n");
    salida.append(Cx) .append(" # Image Center X-coordinate (pixels)\n");
    salida.append(Cy) .append(" # Image Center Y-coordinate (pixels)\n");
    salida.append(sx) .append(" # Correction Factor for Horizontal Scale\n");
    salida.append(f) .append(" # Pinhole Camera Effective Focal Length (mm)\n");
    salida.append(kappa1).append(" # Radial Lens distortion coefficient (kappa_1)\n");
    // The doubled backslash yields one backslash in the text.
    salida.append(Tx) .append(" # T_x \\\n");
    salida.append(Ty) .append(" # T_y - World to Camera Translation vector (mm)\n");
    salida.append(Tz) .append(" # T_z /\n");
    salida.append(Rx).append(" # Rx \\\n");
    salida.append(Ry).append(" # R_y - World to Camera Rotation vector (rads)\n");
    salida.append(Rz).append(" # Ry /\n");
    salida.append(p1).append(" # Reserved for future expansion\n");
    salida.append(p2).append(" # Reserved for future expansion\n");
    return salida.toString();
  }
}
