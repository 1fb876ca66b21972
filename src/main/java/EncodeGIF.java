/*
 * Writes an image as a GIF87a stream. ToIndexedColor must run first, because it builds the
 * palette, the per-pixel indices and the color count that both Write methods read.
 * Write(OutputStream) sends the header, screen descriptor, palette, image descriptor, LZW code
 * size, compressed pixels, block terminator and trailer, and returns the byte count. Write(String)
 * assembles the same sequence into a string.
 */
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class EncodeGIF{
	short width_;
	short height_;
	int numColors_;
	byte  pixels_[];
	byte  colors_[];
	ScreenDescriptor sd_;
	ImageDescriptor id_;
	int tamanoTotal=0;

	public EncodeGIF(int w, int h){
		width_ = (short)w;
		height_ = (short)h;		
	}

	/**
	 * Returns false when the image holds more than 256 distinct colors. With tipo true it reads
	 * interleaved RGB; with tipo false it reads one gray value per pixel and uses it for all three
	 * channels.
	 */
	boolean ToIndexedColor(char[] imagenColor, boolean tipo){
		byte r[][] = new byte [width_][height_];
		byte g[][] = new byte [width_][height_];
		byte b[][] = new byte [width_][height_];

		if (tipo){
			for (int i=0,k=0;i<height_;i++)
			for(int j=0;j<width_;k++,j++) {
				r[j][i] = (byte)imagenColor[3*k];
				g[j][i] = (byte)imagenColor[3*k+1];
				b[j][i] = (byte)imagenColor[3*k+2];
			}
		}
		else {
			for (int i=0,k=0;i<height_;i++)
			for(int j=0;j<width_;k++,j++) {
				r[j][i] = (byte)imagenColor[k];
				g[j][i] = (byte)imagenColor[k];
				b[j][i] = (byte)imagenColor[k];
			}
	
		}

		pixels_ = new byte[width_*height_];
		colors_ = new byte[256 * 3];

  		// Build the palette; fails if the image has more than 256 colors
  		int nColorUsed = 0;
  		for(int x = 0; x < width_; x++)
   	 	for(int y = 0; y < height_; y++){
      			int match;
      			for(match = 0; match < nColorUsed
          		&& (colors_[match*3]!=r[x][y] || 
            			colors_[match*3+1]!=g[x][y] ||
            			colors_[match*3+2]!=b[x][y]); match++);
      			// The linear search stops at nColorUsed, so match only exceeds 255 when a 257th
      			// distinct color appears.
      			if(match > 255) return false;
      			pixels_[y * width_ + x] = (byte)match;
      			if(match == nColorUsed) {
				colors_[match*3] = r[x][y];
				colors_[match*3+1] = g[x][y];
				colors_[match*3+2] = b[x][y]; 
				nColorUsed++;
      			}
    		}
  
 		// Get the number of colors to send in the header
		
  		numColors_ = 1 << BitUtils.BitsNeeded(nColorUsed);
		byte c[] = new byte [3*numColors_];
		for (int i=0;i<numColors_*3;i++) c[i]=colors_[i];
  		colors_ = c;	
  		return true;
	}


	public int Write(OutputStream os) throws IOException{
		String header = "GIF87a";
		tamanoTotal+=BitUtils.WriteString(os, header);
		ScreenDescriptor sd = new ScreenDescriptor(width_, height_, numColors_);	
		tamanoTotal+=sd.Write(os);
		os.write(colors_, 0, colors_.length);
		tamanoTotal+=	colors_.length;
		ImageDescriptor id = new ImageDescriptor(width_,height_,',');
		tamanoTotal+=id.Write(os);
		byte bpp = BitUtils.BitsNeeded(numColors_);
		// GIF requires an LZW minimum code size of at least 2, so a two-color image still uses 2.
		if(bpp == 1) bpp++;
    		os.write(bpp);
		tamanoTotal++;
		tamanoTotal+=LZWCompressor.LZWCompress(os, bpp, pixels_);
		os.write(0);
		tamanoTotal++;

		// this is the GIF terminator record
		ImageDescriptor trailer = new ImageDescriptor((short)0,(short)0,';');
		tamanoTotal+=trailer.Write(os);
		os.flush();
		return tamanoTotal;
	}

	public String Write(String cadena) throws IOException{
		String header = "GIF87a";
		String ScreenDes = new String("");
		String ImageDes = new String("");
		byte segunda[]=new byte[1];
		cadena=new String(cadena);

		cadena=BitUtils.WriteString(cadena, header);
		ScreenDescriptor sd = new ScreenDescriptor(width_, height_, numColors_);	
		cadena=sd.Write(cadena);
		// ISO-8859-1 maps each palette byte to one char of the same value, so the string carries
		// the bytes unchanged.
		ScreenDes=new String(colors_,0,colors_.length,StandardCharsets.ISO_8859_1);
		cadena=cadena.concat(ScreenDes);
		ImageDescriptor id = new ImageDescriptor(width_,height_,',');
		cadena=id.Write(cadena);
		byte bpp = BitUtils.BitsNeeded(numColors_);
		if(bpp == 1){bpp++;}
	    	segunda[0]=bpp;
	    	ImageDes=new String(segunda,0,1);
		cadena=cadena.concat(ImageDes);
		cadena=LZWCompressor.LZWCompress(cadena,bpp,pixels_);
		cadena=new String(cadena+(char)0);
		ImageDescriptor trailer = new ImageDescriptor((short)0,(short)0,';');
		cadena=trailer.Write(cadena);
		return cadena;
	}
}
