/*
 * Restores a tapped calculator history entry. The item text supplies the expression (before the
 * first blank line) and the result (after "= "), and the matching line of calcolo2.txt supplies a
 * third value. These three are written to textView_1, 2 and 4 under memoria_main, and then
 * CalcolatriceActivity is started and the history activity finished.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorsalia.datescalculator.CalcolatriceActivity;
import com.dorsalia.datescalculator.Crono_calcolatriceActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public final class CronoCalcolatriceRestoreListener implements AdapterView.OnItemClickListener {

    public final Crono_calcolatriceActivity activity;

    public CronoCalcolatriceRestoreListener(Crono_calcolatriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Crono_calcolatriceActivity a = this.activity;
        final String chosenElem = parent.getItemAtPosition(position).toString();
        String calc = "";
        try {
			final File calcoloFile=new File(a.getFilesDir()+"/crono_calcolatrice/calcolo.txt");
			final File calcolo2File=new File(a.getFilesDir()+"/crono_calcolatrice/calcolo2.txt");
			final BufferedReader rd=new BufferedReader(new FileReader(calcoloFile));
			String line;
			// s counts the lines of calcolo.txt, and index s - position - 1 is applied to
			// calcolo2.txt, so the two files must stay line-aligned. For example, s 5 and position
			// 0 pick index 4, the last line. If either read fails, calc stays empty.
			int s=0, z=0;
			while ((line=rd.readLine())!=null) {
				s++;
			}
			rd.close();
			// the list shows the newest entry first, so the line is counted from the end
			final BufferedReader rd2=new BufferedReader(new FileReader(calcolo2File));
			while ((line=rd2.readLine())!=null) {
				if (z==s-position-1) {
					calc=line;
				}
				z++;
			}
			rd2.close();
		} catch (Exception e) {}
        final String cof = chosenElem.split("\n\n")[0];
        // split("= ")[1] is the text between the first "= " and any second one. An item without "=
        // " yields a single piece, and index 1 then throws outside any try.
        final String ris = chosenElem.split("= ")[1];
        final File file1=new File(a.getFilesDir()+"/memoria_main/textView_1.txt");
        final File file2=new File(a.getFilesDir()+"/memoria_main/textView_2.txt");
        final File file4=new File(a.getFilesDir()+"/memoria_main/textView_4.txt");
        try {
			BufferedWriter bufw;
			bufw=new BufferedWriter(new FileWriter(file1));
			bufw.write(cof);
			bufw.flush();
			bufw.close();
			bufw=new BufferedWriter(new FileWriter(file2));
			bufw.write(calc);
			bufw.flush();
			bufw.close();
			bufw=new BufferedWriter(new FileWriter(file4));
			bufw.write(ris);
			bufw.flush();
			bufw.close();
		} catch (Exception e) {}
        final Intent intent = new Intent(a, CalcolatriceActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK );
		a.startActivity(intent);
		a.finish();
    }
}
