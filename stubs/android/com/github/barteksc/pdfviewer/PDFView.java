// Stand-in for android-pdf-viewer's PDFView (com.github.barteksc.pdfviewer.PDFView), a PDF renderer that no
// package registry serves. A plain view with the members the app calls: fromStream(stream).load() hands the
// document stream to the view, which draws nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

public class PDFView extends View {

    private InputStream document;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    /** Loads one document into the view. */
    public class Configurator {
        private final InputStream stream;

        Configurator(InputStream stream) {
            this.stream = stream;
        }

        public void load() {
            document = stream;
        }
    }
}
