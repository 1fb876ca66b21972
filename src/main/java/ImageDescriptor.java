import java.io.IOException;
import java.io.OutputStream;

/*
	GIF record introduced by separator_: ',' is an Image Descriptor (position 0,0, the image's
	width and height, no local color table, not interlaced); ';' is the GIF Trailer, one byte.
*/
class ImageDescriptor {
	short width_;
	short height_;
	char separator_;

	public ImageDescriptor(short width, short height, char separator) {
		width_ = width;
		height_ = height;
		separator_ = separator;
	}

	public int Write(OutputStream os) throws IOException {
		os.write(separator_);
		if (separator_ != ',') return 1;
		BitUtils.WriteWord(os, (short) 0);	// left
		BitUtils.WriteWord(os, (short) 0);	// top
		BitUtils.WriteWord(os, width_);
		BitUtils.WriteWord(os, height_);
		os.write(0);	// no local color table, not interlaced
		return 10;
	}

	public String Write(String cadena) throws IOException {
		cadena = cadena + separator_;
		if (separator_ != ',') return cadena;
		cadena = BitUtils.WriteWord(cadena, (short) 0);
		cadena = BitUtils.WriteWord(cadena, (short) 0);
		cadena = BitUtils.WriteWord(cadena, width_);
		cadena = BitUtils.WriteWord(cadena, height_);
		return cadena + (char) 0;
	}
}
