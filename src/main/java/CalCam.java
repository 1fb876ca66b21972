/**
 * Calibration values of a camera (Tsai's model), as CargaFicheroCalib reads them from a
 * calibration file: intrinsic parameters, translation, rotation angles and rotation matrix.
 */
class CalCam {
  double Ncx, Nfx, dx, dy, dpx, dpy, Cx, Cy, sx, f, kappa1;
  double Tx, Ty, Tz, Rx, Ry, Rz;
  double r1, r2, r3, r4, r5, r6, r7, r8, r9;
  double p1, p2;

  CalCam() { }
}
