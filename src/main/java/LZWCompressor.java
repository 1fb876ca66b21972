import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

/*
	GIF LZW compression of the image data: variable length codes (bpp+1 up to 12 bits) packed
	least significant bit first, starting with the Clear code and ending with End Of Information,
	written as data sub-blocks of at most 255 bytes. The block terminator is left to the caller.
*/
class LZWCompressor {
	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	int buffer = 0, bits = 0;

	void WriteCode(int code, int codeSize) {
		buffer |= code << bits;
		bits += codeSize;
		while (bits >= 8) {
			bytes.write(buffer & 0xff);
			buffer >>= 8;
			bits -= 8;
		}
	}

	byte[] Compress(byte bpp, byte pixels[]) {
		int clear = 1 << bpp, eoi = clear + 1;
		int codeSize = bpp + 1, next = clear + 2;
		Hashtable table = new Hashtable();
		WriteCode(clear, codeSize);
		int prefix = pixels[0] & 0xff;
		for (int i = 1; i < pixels.length; i++) {
			int c = pixels[i] & 0xff;
			Integer key = new Integer((prefix << 8) | c);
			Integer code = (Integer) table.get(key);
			if (code != null) {
				prefix = code.intValue();
				continue;
			}
			WriteCode(prefix, codeSize);
			if (next < 4096) {
				table.put(key, new Integer(next++));
				// the decoder widens its codes once its table reaches 2^codeSize entries
				if (next - 1 == (1 << codeSize) && codeSize < 12) codeSize++;
			} else {
				WriteCode(clear, codeSize);
				table.clear();
				codeSize = bpp + 1;
				next = clear + 2;
			}
			prefix = c;
		}
		WriteCode(prefix, codeSize);
		// the decoder adds an entry on reading the last code, which may widen the End code
		if (next == (1 << codeSize) && codeSize < 12) codeSize++;
		WriteCode(eoi, codeSize);
		if (bits > 0) bytes.write(buffer & 0xff);

		byte datos[] = bytes.toByteArray();
		ByteArrayOutputStream bloques = new ByteArrayOutputStream();
		for (int i = 0; i < datos.length; i += 255) {
			int n = Math.min(255, datos.length - i);
			bloques.write(n);
			bloques.write(datos, i, n);
		}
		return bloques.toByteArray();
	}

	public static int LZWCompress(OutputStream os, byte bpp, byte pixels[]) throws IOException {
		byte bloques[] = new LZWCompressor().Compress(bpp, pixels);
		os.write(bloques);
		return bloques.length;
	}

	public static String LZWCompress(String cadena, byte bpp, byte pixels[]) throws IOException {
		return cadena.concat(new String(new LZWCompressor().Compress(bpp, pixels), "ISO-8859-1"));
	}
}
