/**
 * Thrown when a schematic file or a recognition table does not have the expected layout.
 */
class FileFormatException extends Exception {
  FileFormatException() { }
  FileFormatException(String s) { super(s); }
}
