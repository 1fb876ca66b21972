import java.io.IOException;
import java.io.OutputStream;

class BitUtils {

/*
	public static byte BitsNeeded(int n)
	
	* Function: Determine how many bits are needed to encode a value		*
	*  Interface: n--value to encode										*
	*  Input: n																*
	* Output: None															*
	* Returns: Number of bits needed to encode n							*
	*																		*
	*
	* what is the position of the most significant bit?
*/
public static byte BitsNeeded(int n)
{
    byte a;	/* accumulator */
    // Bits needed to hold n distinct values 0..n-1: 1 gives 1, 5 gives 3, 8 gives 3, 9 gives 4.
    if (n==0) return (byte) 0; /* Trap 0 */
    
    n--; a = 1; /* assume 1st bit */
    while ((n >>= 1) != 0) a++; /* increment a until MSB is found */
    return a;
}

/*
	sub writeString(f,s)																*
																						*		
	* Function: Write a string to a stream												*
	*  Interface: f--stream to write to (should be open)								*
	*             s--String to write													*
	*  Input: none																		*	
	* Output: none																		*
	* Returns: number of characters written												*
	*
	* write data to the stream
*/
static int WriteString(OutputStream f, String s) throws IOException {
    int count=0;
    for ( int i=0; i<s.length(); i++ ) {
        // Only the low 8 bits of each char are written, one byte per char.
        f.write((byte) s.charAt(i));
        count++;
    }
    return (count);
}

static String WriteString(String f, String s) throws IOException {
    // Returns the concatenation; nothing is written to any stream.
    return (new String(f+s));
}


/*
	d word WriteWord(f,w)																*
	
	* Function: Write a word to a stream												*
	*  Interface: f--stream to write to (should be open)								*
	*             w--Word to write														*
	*  Input: none																		*	
	* Output: none																		*
	* Returns: number of bytes written													*
	*
	* write data to the stream
*/
public static int WriteWord(OutputStream f, short w) throws IOException
{
    // Low byte first: 0x1234 is written as 0x34 then 0x12.
    f.write(w&0xff);
    f.write((w>>8)&0xff);
    return 2;
}

public static String WriteWord(String f, short w) throws IOException
{
    byte[] b = new byte[2];

	b[0] = (byte) (w&0xff);
	b[1] = (byte) ((w>>8)&0xff);
	return new String(f).concat(new String(b,0,2,"ISO-8859-1"));
}

};
