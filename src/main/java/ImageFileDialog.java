/*
 * Opens a modal file-load dialog for JPEG or GIF images on a temporary frame, printing progress
 * messages, then disposes that frame.
 */
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;

//---------------ImageFileDialog------------------------------------------------
//Clase para la presentacion de nombres de fichero
class ImageFileDialog
{
    public ImageFileDialog() {
	Frame frame = new Frame();
	System.out.println("Antes de crearse");
	Dialog localFileDialog =
	    new FileDialog(frame, "Carga imagen como Jpeg o Gif",
			   FileDialog.LOAD);
	System.out.println("Despues de mostrarse");
	localFileDialog.show();
	// Reached once show() returns, because the modal dialog blocks until the user closes it.
	frame.dispose();
	System.out.println("DESPUES de mostrarse");
    }

}
