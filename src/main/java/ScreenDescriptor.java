import java.io.IOException;
import java.io.OutputStream;

/*
	GIF Logical Screen Descriptor: width, height, a packed byte (global color table present,
	8 bits per primary, table of numColors entries), background color 0 and aspect ratio 0.
	EncodeGIF writes the global color table itself, right after it.
*/
class ScreenDescriptor {
	short width_;
	short height_;
	int numColors_;

	public ScreenDescriptor(short width, short height, int numColors) {
		width_ = width;
		height_ = height;
		numColors_ = numColors;
	}

	byte Packed() {
		return (byte) (0x80 | 0x70 | (BitUtils.BitsNeeded(numColors_) - 1));
	}

	public int Write(OutputStream os) throws IOException {
		int count = BitUtils.WriteWord(os, width_);
		count += BitUtils.WriteWord(os, height_);
		os.write(Packed());
		os.write(0);	// background color
		os.write(0);	// pixel aspect ratio
		return count + 3;
	}

	public String Write(String cadena) throws IOException {
		byte resto[] = { Packed(), 0, 0 };
		cadena = BitUtils.WriteWord(cadena, width_);
		cadena = BitUtils.WriteWord(cadena, height_);
		return cadena.concat(new String(resto, "ISO-8859-1"));
	}
}
