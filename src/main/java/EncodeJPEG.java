import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/*
	JPEG encoder of SalvaJPEG: the image (three chars R,G,B per pixel when color, one grey char
	otherwise) is written with the JPEG writer of javax.imageio at the given quality (0..100).
*/
class EncodeJPEG {
	BufferedImage imagen;
	int calidad;

	public EncodeJPEG(char pixels[], int quality, OutputStream out, boolean color, int w, int h) {
		calidad = quality;
		imagen = new BufferedImage(w, h, color ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_BYTE_GRAY);
		for (int y = 0, k = 0; y < h; y++)
			for (int x = 0; x < w; x++, k++) {
				if (color)
					imagen.setRGB(x, y, ((pixels[3*k] & 0xff) << 16) | ((pixels[3*k+1] & 0xff) << 8) | (pixels[3*k+2] & 0xff));
				else
					imagen.getRaster().setSample(x, y, 0, pixels[k] & 0xff);
			}
	}

	public void Compress(OutputStream out) throws IOException {
		Iterator writers = ImageIO.getImageWritersByFormatName("jpeg");
		ImageWriter writer = (ImageWriter) writers.next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		param.setCompressionQuality(calidad / 100f);
		ImageOutputStream ios = ImageIO.createImageOutputStream(out);
		writer.setOutput(ios);
		writer.write(null, new IIOImage(imagen, null, null), param);
		writer.dispose();
		ios.close();
	}
}
