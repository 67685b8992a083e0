// Stand-in for androidx.documentfile.provider.DocumentFile (AndroidX DocumentFile library), written from the app's
// calls. A content tree URI is read through DocumentsContract; a file:// URI is read as a java.io.File directory.
package androidx.documentfile.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import java.io.File;
import java.util.ArrayList;

public class DocumentFile {
    private final Context context;
    private final Uri uri;
    private final File file;

    private DocumentFile(Context context, Uri uri, File file) {
        this.context = context;
        this.uri = uri;
        this.file = file;
    }

    public static DocumentFile fromTreeUri(Context context, Uri treeUri) {
        if ("file".equals(treeUri.getScheme())) {
            return new DocumentFile(context, treeUri, new File(treeUri.getPath()));
        }
        // A tree URI that already names a document (tree/<id>/document/<id>) stands for that document.
        String id = treeUri.getPathSegments().size() >= 4 ? DocumentsContract.getDocumentId(treeUri)
                : DocumentsContract.getTreeDocumentId(treeUri);
        return new DocumentFile(context, DocumentsContract.buildDocumentUriUsingTree(treeUri, id), null);
    }

    public static DocumentFile fromFile(File file) {
        return new DocumentFile(null, Uri.fromFile(file), file);
    }

    public Uri getUri() {
        return uri;
    }

    public String getName() {
        if (file != null) {
            return file.getName();
        }
        // A failing query throws here, whereas the library logs it and returns null.
        try (Cursor c = context.getContentResolver().query(uri,
                new String[] {DocumentsContract.Document.COLUMN_DISPLAY_NAME}, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public DocumentFile[] listFiles() {
        ArrayList<DocumentFile> children = new ArrayList<>();
        if (file != null) {
            File[] files = file.listFiles();
            for (File f : files == null ? new File[0] : files) {
                children.add(new DocumentFile(context, Uri.fromFile(f), f));
            }
            return children.toArray(new DocumentFile[0]);
        }
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
        // A failing query throws here, whereas the library logs it and returns the children found
        // so far.
        try (Cursor c = context.getContentResolver().query(childrenUri,
                new String[] {DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null)) {
            while (c != null && c.moveToNext()) {
                children.add(new DocumentFile(context, DocumentsContract.buildDocumentUriUsingTree(uri, c.getString(0)),
                        null));
            }
        }
        return children.toArray(new DocumentFile[0]);
    }
}
