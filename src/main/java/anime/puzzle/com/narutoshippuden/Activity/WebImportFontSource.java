package anime.puzzle.com.narutoshippuden.Activity;

import android.annotation.SuppressLint;
import android.content.Context;

import anime.puzzle.com.narutoshippuden.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Compares the app's package name with text built from a raw font resource.
 */
public class WebImportFontSource {

    private String packageName;
    private Context context;

    WebImportFontSource(Context context) {
        this.context = context;
    }

    private String importedText = "";

    // Builds a string from the first character of every line of the raw font resource
    @SuppressLint("ResourceType")
    public void ImportFont() {
        BufferedReader fontReader;

        try {
            fontReader = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(R.font.magicroyal)

            ));

            String line;

            while ((line = fontReader.readLine()) != null) {
                // Each call appends to importedText. A second call on the same instance would
                // repeat the text, and the comparison would then fail.
                importedText += line.substring(0, 1);
            }
            fontReader.close();

        } catch (IOException ignored) {
    }}

    // Crashes on purpose when the package name does not match the text hidden in the font resource
    public void returnfp()
    {
        ImportFont();

        packageName = context.getPackageName();
  // compareTo returns 0 only when both strings are identical.
  if(packageName.compareTo(importedText)!= 0){
            String str1 = null;

            str1.length();

        }



    }
}
