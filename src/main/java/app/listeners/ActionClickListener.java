/*
 * Dispatches one click handler over three screens chosen by mode. Mode 0 toggles a stopwatch on
 * CronometroActivity between running and paused. Mode 1 records ad consent on MainActivity and
 * loads an interstitial. Any other value opens a time zone picker on Tempo_mondoActivity. host and
 * extra are cast to the types each mode expects, so the mode must match the objects passed in or
 * the cast throws ClassCastException. Pausing appends the displayed texts and the totals to four
 * files under the app's files directory. The picker lists every zone ID the platform reports,
 * labeled with its current GMT offset, then filtered, deduplicated and sorted.
 */
package app.listeners;

import android.graphics.Color;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;
import android.widget.ArrayAdapter;


import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.dorsalia.datescalculator.CronometroActivity;
import com.dorsalia.datescalculator.MainActivity;
import com.dorsalia.datescalculator.R;
import com.dorsalia.datescalculator.Tempo_mondoActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.TimeZone;

public final class ActionClickListener implements View.OnClickListener {
    public final AppCompatActivity host;
    /**
     * Its type depends on mode: a Vibrator for mode 0 and the default branch, the consent
     * AlertDialog for mode 1.
     */
    public final Object extra;
    public final int mode;

    public ActionClickListener(AppCompatActivity host, Object extra, int mode) {
        this.mode = mode;
        this.host = host;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {

        switch (mode) {

            case 0:

                CronometroActivity crono = (CronometroActivity) host;
                Vibrator cronoVibrator = (Vibrator) extra;

                /*il pulsante servirà al contempo a far partire, a mettere in pausa e a far continuare il conteggio */

                cronoVibrator.vibrate(crono.vibrateDuration);
                // runState: 0 means stopped or paused, 1 means running.
                // The same button toggles between the two.
                if (crono.runState == 0) {
                    // Both start times are taken fresh on every start and resume, while the time
                    // already run is kept in savedMillis1 and savedMillis2, which pausing adds to.
                    crono.startTime1 = SystemClock.elapsedRealtime();
                    crono.startTime2 = SystemClock.elapsedRealtime();
                    // A zero delay queues the ticker for the handler's next pass, and
                    // removeCallbacks on pause stops it again.
                    crono.handler.postDelayed(crono.ticker, 0);
                    crono.startPauseButton.setImageResource(R.drawable.pause);
                    crono.lapButton.setEnabled(true);
                    crono.lapButton.setTextColor(Color.parseColor("#FFFFFF"));
                    crono.resetButton.setEnabled(false);
                    crono.resetButton.setTextColor(Color.parseColor("#AAAAAA"));
                    crono.runState = 1;
                } else {
                    // Folding the current run into the saved totals lets the next start resume
                    // from the paused value instead of zero; e.g. with 4000 ms saved and
                    // elapsedMillis1 at 2500, savedMillis1 becomes 6500.
                    crono.savedMillis1 += crono.elapsedMillis1;
                    crono.savedMillis2 += crono.elapsedMillis2;
                    crono.handler.removeCallbacks(crono.ticker);
                    crono.startPauseButton.setImageResource(R.drawable.play);
                    crono.lapButton.setEnabled(false);
                    crono.lapButton.setTextColor(Color.parseColor("#CCCCCC"));
                    crono.resetButton.setEnabled(true);
                    crono.resetButton.setTextColor(Color.parseColor("#000000"));
                    crono.runState = 0;
                    crono.pausedMillis1 = 0;
                    crono.pausedMillis2 = 0;

                    /*questo è l'orario così come si vede nella interfaccia utente
                    una volta fermo il cronometro */

                    long orario1 = crono.totalMillis1;
                    long orario2 = crono.totalMillis2;

                    //vengono salvati i display e i tempi
                    File crono_memoria_file1 = new File(crono.getFilesDir() + "/crono_cronometro/disp1.txt");
                    File crono_memoria_file2 = new File(crono.getFilesDir() + "/crono_cronometro/disp2.txt");
                    File crono_memoria_file3 = new File(crono.getFilesDir() + "/crono_cronometro/tempo1.txt");
                    File crono_memoria_file4 = new File(crono.getFilesDir() + "/crono_cronometro/tempo2.txt");
                    // Each writer opens its file in append mode, so every pause adds one line per
                    // file instead of replacing it; any exception, such as a missing
                    // crono_cronometro folder, is swallowed and the remaining writes in the block
                    // are skipped.
                    try {
                        BufferedWriter output_file = new BufferedWriter(new FileWriter(crono_memoria_file1, true));
                        output_file.write(crono.mainDisplay.getText().toString() + "\n");
                        output_file.flush();
                        output_file.close();
                        BufferedWriter output_file2 = new BufferedWriter(new FileWriter(crono_memoria_file2, true));
                        output_file2.write(crono.subDisplay.getText().toString() + "\n");
                        output_file2.flush();
                        output_file2.close();
                        BufferedWriter output_file3 = new BufferedWriter(new FileWriter(crono_memoria_file3, true));
                        output_file3.write(orario1 + "\n");
                        output_file3.flush();
                        output_file3.close();
                        BufferedWriter output_file4 = new BufferedWriter(new FileWriter(crono_memoria_file4, true));
                        output_file4.write(orario2 + "\n");
                        output_file4.flush();
                        output_file4.close();
                    } catch (Exception ignored) {
                    }
                }
                return;


            case 1:

                MainActivity main = (MainActivity) host;
                androidx.appcompat.app.AlertDialog consentDialog = (androidx.appcompat.app.AlertDialog) extra;

                // The three AppLovin privacy flags are set before the interstitial is created and
                // loaded.
                AppLovinPrivacySettings.setHasUserConsent(true, main);
                AppLovinPrivacySettings.setIsAgeRestrictedUser(false, main);
                AppLovinPrivacySettings.setDoNotSell(false, main);

                // A new interstitial replaces any ad held in main.interstitialAd, and main
                // receives its callbacks.
                main.interstitialAd = new MaxInterstitialAd("YOUR_AD_UNIT_ID", main);
                main.interstitialAd.setListener(main);
                main.interstitialAd.loadAd();

                // The consent dialog closes only after the ad load has been requested.
                consentDialog.dismiss();

                return;


            default:

                // Reached for every mode other than 0 and 1.
                Tempo_mondoActivity tempoMondo = (Tempo_mondoActivity) host;
                Vibrator zoneVibrator = (Vibrator) extra;
                
                zoneVibrator.vibrate(tempoMondo.vibrateDuration);

                //viene "importato" in automatico il menu a discesa delle zone geografiche del mondo
                String[] zone = TimeZone.getAvailableIDs(); //ritorna un array di String
                ArrayList<String> listaTemporale = new ArrayList<>(); //viene creato lArray che conterrà i nomi delle città
                for (String zona : zone) {

                    //serve per calcolare l' orario (minuti in più o meno rispetto a GMT)
                    TimeZone currentTimeZone = TimeZone.getTimeZone(zona);
                    // The offset is taken at the current instant, so zones that observe daylight
                    // saving show their present offset rather than the standard one.
                    int offsetInMillis = currentTimeZone.getOffset(Calendar.getInstance(currentTimeZone).getTimeInMillis());
                    // Division truncates toward zero and both parts are made positive, with the
                    // sign added next; for −12600000 ms, −12600000/3600000 is −3 and
                    // (−12600000/60000) % 60 is −30, giving "03:30" and then " (GMT -03:30)".
                    String orario = String.format(Locale.getDefault(), "%02d:%02d", Math.abs(offsetInMillis /
                            3600000), Math.abs((offsetInMillis / 60000) % 60));
                    orario = (offsetInMillis >= 0 ? " +" : " -") + orario;
                    orario = " (GMT" + orario + ")";

                    //viene aggiustato il nome nel caso eccezionale di una grafia differente
                    String voceLista;
                    // These IDs have their slash replaced by a space, so the prefix strip below
                    // does not reduce them to a bare "East", "West", "Acre" or "North".
                    switch (zona) {
                        case "Brazil/East":
                            voceLista = "Brazil East";
                            break;
                        case "Brazil/West":
                            voceLista = "Brazil West";
                            break;
                        case "Brazil/Acre":
                            voceLista = "Brazil Acre";
                            break;
                        case "Australia/North":
                            voceLista = "Australia North";
                            break;
                        case "Australia/West":
                            voceLista = "Australia West";
                            break;
                        default:
                            voceLista = zona;
                    }

                    //viene rimosso tutto quello che c'è prima della barra (e quindi viene rimosso lo stato)
                    voceLista = voceLista.replaceAll(".*/", "");
                    voceLista = voceLista.replaceAll("_", " ");
                    voceLista = voceLista + orario;
                
                    //alcune zone vengono scartate
                    if (voceLista.startsWith("GMT") || voceLista.startsWith("Aqtau") || voceLista.startsWith("Ashkhabad") ||
                            voceLista.startsWith("Asmera") || voceLista.startsWith("Hongkong") || voceLista.startsWith("Katmandu") ||
                            voceLista.startsWith("Knox IN") || voceLista.startsWith("Macau") || voceLista.startsWith("Thimbu") ||
                            voceLista.startsWith("Faeroe")) {
                        // The marker is added and then removed in the same iteration. remove drops
                        // only the first match, which is the one just added, since no earlier
                        // marker remains.
                        voceLista = "elimina";
                    }
                    listaTemporale.add(voceLista);
                    listaTemporale.remove("elimina");
                
                }
                // Passing the list through a HashSet merges zones whose label and offset are
                // identical. The set loses order, so the sort that follows is required.
                HashSet<String> hashSet = new HashSet<>(listaTemporale);
                listaTemporale.clear();
                listaTemporale.addAll(hashSet);

                //viene ordinata in base alla String.CASE_INSENSITIVE_ORDER
                Collections.sort(listaTemporale, String.CASE_INSENSITIVE_ORDER);
                
                //Interazione con l'utente
                ArrayAdapter<String> adapter1 = new ArrayAdapter<>(tempoMondo, android.R.layout.simple_list_item_1, listaTemporale);
                
                androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder1 = new androidx.appcompat.app.AlertDialog.Builder(tempoMondo);
                alertDialogBuilder1.setTitle(tempoMondo.getResources().getString(R.string.fuso_orario));

                TempoMondoCancelListener listener = new TempoMondoCancelListener(tempoMondo);
                alertDialogBuilder1.setOnCancelListener(listener);

                // The listener receives both the filtered, sorted labels and the raw ID array.
                TimeZoneClickListener listener2 = new TimeZoneClickListener(tempoMondo, listaTemporale, zone);
                // Index 0 is preselected, which is the first label in case-insensitive order.
                alertDialogBuilder1.setSingleChoiceItems(adapter1, 0, listener2);

                alertDialogBuilder1.setCancelable(true);
                alertDialogBuilder1.show();
        }
    }
}
