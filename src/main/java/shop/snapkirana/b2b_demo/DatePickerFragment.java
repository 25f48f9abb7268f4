/*
 * Dialog fragment that opens a date picker set to today's date and writes the chosen date,
 * formatted as dd-MM-yyyy, into a TextView. forView keeps a direct reference to the view and also
 * stores its id in the arguments. If the fragment is recreated and the field is null, the view is
 * found again in the activity by that id.
 */
package shop.snapkirana.b2b_demo;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("ValidFragment")
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private TextView dateView;
    String selectedDate;

    public static DatePickerFragment forView(View view) {
        DatePickerFragment dataPicker=new DatePickerFragment();
        dataPicker.dateView = (TextView) view;
        Bundle args = new Bundle();
        args.putInt("viewId", view.getId());
        dataPicker.setArguments(args);
        return dataPicker;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);


        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    /**
     * The month arrives zero-based, so 1 is added to it. Month and day are padded to two digits:
     * month 2 and day 5 become "03" and "05".
     */
    public void onDateSet(DatePicker view, int year, int month, int day) {
        String monthvalue = null, datevalue = null;
        if(month+1>=10)
            monthvalue=String.valueOf(month+1);
        if(day>=10)
            datevalue=String.valueOf(day);

        if(month+1<10)
            monthvalue=String.valueOf("0"+(month+1));
        if(day<10)
            datevalue="0"+day;

        if( "c".equals("c"))
        {
            // The padded yyyy-MM-dd string is parsed and then reformatted. On a ParseException,
            // selectedDate keeps its earlier value, which may be null, and that value is still
            // written to the view.
            String rawDate = (year + "-" +  monthvalue + "-" +  datevalue);



            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat spf2 = new SimpleDateFormat("dd-MM-yyyy");
            Date newDate = null;
            try {
                newDate = spf.parse(rawDate);
                selectedDate = spf2.format(newDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The lookup by id runs only when the direct reference was lost and both the activity
            // and the arguments are present. If the view still isn't found, the text is not set.
            if (dateView == null && getActivity() != null && getArguments() != null)
                dateView = (TextView) getActivity().findViewById(getArguments().getInt("viewId", View.NO_ID));
            if (dateView != null)
                dateView.setText(selectedDate);
        }
    }



}
