/*
 * Static helpers for an Android app. They check phone, email and card strings, convert between
 * Calendar values, yyyyMMdd integers and formatted text, and read, write, zip and delete files and
 * assets. They also load and scale bitmaps, format and parse numbers, and look up string
 * resources. No state is shared apart from the log tag, so the methods can be called in any order.
 * Several chain together: the stream readers all go through ReadBytes, the asset image path goes
 * through getImageFromAsset and then getResizedBitmapFullWidth, and CalenderToInteger and
 * IntegerToCalendar carry the date part both ways.
 */
package com.selsavia.ftuappcore;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.WindowManager;
import android.widget.EditText;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.xml.sax.InputSource;

public class Utils
{
    private static final String TAG = "Utils";

    /**
     * Only the length is checked, so any ten or more characters pass, letters and punctuation
     * included.
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        boolean ret = true;

        if (phoneNumber.length() < 10) {
            ret = false;
        }
        return ret;
    }

    public static void createDirectory(String fullPath)
            throws Exception
    {
        File file = new File(fullPath);
        if(file.exists())
            return;

        // mkdirs also returns false when another thread or process created the directory between
        // the exists check and this call; isDirectory tells that case apart from a real failure.
        if(!file.mkdirs()) {
            if(!file.isDirectory()){
                throw new Exception("Could not create directory " + fullPath);
            }
        }
    }

    public static boolean IsValidEmailAddress(String emailAddress)
    {
        return Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches();
    }

    @SuppressWarnings("deprecation")
    public static boolean isPortrait(Context context)
    {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // A square display counts as not portrait.
        return (display.getWidth() < display.getHeight());
    }

    public static int CalenderToInteger(Calendar calendar)
    {
        if(calendar == null)
            return 0;

        // Builds the digits as yyyyMMdd, zero-padding month and day, so the integer sorts in date
        // order. A null calendar gives 0.
        StringBuffer buffer = new StringBuffer();

        // Format year
        buffer.append(String.valueOf(calendar.get(Calendar.YEAR)));

        // Format month
        int month = calendar.get(Calendar.MONTH) + 1;
        if(month < 10) {
            buffer.append('0');
        }
        buffer.append(month);

        // Format day
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if(day < 10) {
            buffer.append('0');
        }
        buffer.append(day);

        return Integer.parseInt(buffer.toString());
    }

    public static String generateFileName()
    {
        StringBuffer fileName = new StringBuffer();
        Calendar calendar = Calendar.getInstance();

        // Produces HHmmssSSS, nine digits in all. For example 9 h 5 min 30 s 7 ms gives
        // "090530007", so two calls in the same millisecond give the same name.
        fileName.append(padInteger(calendar.get(Calendar.HOUR_OF_DAY)));
        fileName.append(padInteger(calendar.get(Calendar.MINUTE)));
        fileName.append(padInteger(calendar.get(Calendar.SECOND)));
        fileName.append(String.format(Locale.US, "%03d", calendar.get(Calendar.MILLISECOND)));

        return fileName.toString();
    }

    public static Calendar IntegerToCalendar(int i)
    {
        String v = String.valueOf(i);
        // Only eight-digit values are accepted. Zero, negatives and values of any other length
        // give null.
        if(v.length() != 8)
            return null;

        Calendar calendar;
        // Starts from the current instant, so the hour, minute and second of the result are those
        // of the call time; only year, month and day are set from the value.
        calendar = Calendar.getInstance();

        calendar.set(Calendar.YEAR, Integer.parseInt(v.substring(0,4)));

        String mon = v.substring(4, 6);
        if (mon.charAt(0) == '0')
        {
            mon = mon.substring(1);
        }
        // The stored month is 1-based, so it is shifted back to Calendar's 0-based index.
        calendar.set(Calendar.MONTH, Integer.parseInt(mon) - 1);

        String date = v.substring(6, 8);
        if (date.charAt(0) == '0')
        {
            date = date.substring(1);
        }

        calendar.set(Calendar.DATE, Integer.parseInt(date));
        return calendar ;
    }

    public static boolean ZipFile(String destPath, Vector<String> filesPath)
    {
        byte[] buf = new byte[1024];
        try
        {
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(destPath));

            for(int i = 0 ; i < filesPath.size() ; i++)
            {
                Log.d(TAG,"ZipFile - "+ filesPath.elementAt(i));
                FileInputStream in = new FileInputStream(filesPath.elementAt(i));

                //get filename which is after last separator
                int pos = filesPath.elementAt(i).lastIndexOf('\\') != -1 ? filesPath.elementAt(i).lastIndexOf('\\') : filesPath.elementAt(i).lastIndexOf('/');
                String fileName = filesPath.elementAt(i).substring(pos + 1);

                // Entries hold only the base name, so two paths with the same file name make
                // putNextEntry throw a ZipException, an IOException that is caught below, and the
                // method returns false.
                out.putNextEntry(new ZipEntry(fileName));

                int len;
                while ((len = in.read(buf)) > 0)
                {
                    out.write(buf, 0, len);
                }

                out.closeEntry();
                in.close();
            }
            out.close();
            return true;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Adds one leading zero below 10, for example 7 gives "07" and 10 gives "10". It is used for
     * the time fields of generateFileName.
     */
    public static String padInteger(int numberToPad)
    {
        if (numberToPad >= 10)
            return String.valueOf(numberToPad);
        else
            return "0" + numberToPad;
    }

    public static InputSource getInputSourceAssetFile(Context ctx, String fileName)
    {
        try
        {
            // The asset stream is handed to the InputSource unclosed, so whoever parses it owns
            // closing it.
            return new InputSource(ctx.getAssets().open(fileName));
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public static InputSource getInputSourceFile(String fileName)
    {
        try {
            // As with assets, the FileInputStream stays open inside the returned InputSource for
            // the caller to close.
            return new InputSource(new FileInputStream(fileName));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getStringFromAssetFile(Context ctx, String fileName)
    {
        // A missing or unreadable asset gives null here, whereas readFileAssetString gives an
        // empty string.
        try (InputStream is = ctx.getAssets().open(fileName))
        {
            // Bytes are decoded with the platform default charset.
            return new String(ReadBytes(is));
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public static void copyAssetFile(Context ctx, String assetSrc, String outputFullPath)
            throws IOException
    {
        Log.d(TAG, "copyAssetFile assetSource=" + assetSrc + ", destination=" + outputFullPath);

        // get asset file, translate to byte array.
        InputStream is = ctx.getAssets().open(assetSrc);
        // The whole asset is read into memory at once. A null buffer means the read failed and
        // nothing is written.
        byte[] buffer = Utils.ReadBytes(is);
        is.close();
        if(buffer == null)
            return;

        // write file to disk.
        File f = new File(outputFullPath);
        if(!f.exists()) {
            f.createNewFile();
        }
        // FileOutputStream truncates an existing file, so the asset replaces its old content. The
        // parent directory must already exist.
        FileOutputStream fos = new FileOutputStream(f);
        fos.write(buffer);
        fos.close();
    }

    public static String readFileAssetString(Context ctx, String fileName)
            throws IOException
    {
        String finalString;

        try (InputStream is = ctx.getAssets().open(fileName))
        {
            // Only a missing asset maps to an empty string; other IOExceptions pass to the caller
            // through the throws clause.
            finalString = new String(ReadBytes(is));
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            finalString = "";
        }
        return finalString;
    }

    public static String readFileString(String fileName)
    {
        String finalString;
        // Any IOException, including a missing file, gives an empty string rather than null.
        try (FileInputStream fis = new FileInputStream(fileName))
        {
            finalString = new String(ReadBytes(fis));
        }
        catch (IOException e)
        {
            e.printStackTrace();
            finalString = "";
        }
        return finalString;
    }

    public static byte[] ReadBytes(InputStream inputStream)
    {
        byte[] buffer = null;
        try
        {
            // The buffer is sized from available() before reading, and the loop fills it until
            // that many bytes have arrived.
            int size = inputStream.available();
            buffer = new byte[size];

            int read = 0;
            do
            {
                // Each read appends at offset read and asks for the bytes still missing, so
                // partial reads are stitched together in order.
                int n = inputStream.read(buffer, read, size);
                read += n;
                size -= n;
            } while (size > 0);
        } catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }

        return buffer;
    }

    private static String getDirectoryPath(final String filePath)
    {
        String newPath = filePath;
        // Returns the part before the last slash, for example "data/x.bin" gives "data". A path
        // with no slash, or whose only slash is at index 0, comes back unchanged.
        int pos = newPath.lastIndexOf("/");
        if (pos > 0)
        {
            newPath = newPath.substring(0, pos);
        }
        return newPath;
    }

    public static boolean writeBytesToFile(byte[] data, final String fileName)
    {
        Log.d(TAG, "writeBytesToFile " + fileName);
        try
        {
            // Missing parent directories are created first, so the write below does not fail for
            // lack of a folder.
            File fd = new File(getDirectoryPath(fileName));
            if (!fd.exists())
            {
                fd.mkdirs();
            }
            if (fd.exists())
            {
                FileOutputStream fos = new FileOutputStream(fileName);
                fos.write(data);
                fos.flush();
                fos.close();
                return true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    public static MediaPlayer prepareAudio(Context context, String asset)
    {
        AssetManager assets = context.getAssets();
        MediaPlayer player = null;
        try {
            AssetFileDescriptor descriptor = assets.openFd(asset);
            player = new MediaPlayer();
            // The asset may sit inside the compressed APK, so the player gets the descriptor plus
            // offset and length instead of a path.
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor
                .getLength());

            // The descriptor can be closed once setDataSource has returned.
            descriptor.close();

            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare is synchronous, so the returned player is ready for start().
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            // An unprepared player is released, and the caller gets null.
            if (player != null) {
                player.release();
                player = null;
            }
        }

        return player;
    }

    public static Bitmap getImageFromAssetAutoResizeFullWidth(Context ctx, String imagePath, int targetWidth)
    {
        Bitmap image = Utils.getImageFromAsset(ctx, imagePath);
        if (image == null) {
            return null;
        }
        Bitmap scaledImage = Utils.getResizedBitmapFullWidth(image, targetWidth);
        // The unscaled bitmap is recycled here, so the caller receives only the scaled copy.
        image.recycle();
        return scaledImage;
    }

    public static Bitmap getImageFromAsset(Context ctx, String imagePath)
    {
        InputStream inputStream;
        try {
            try {
                // try the asset directory of the current language first
                inputStream = ctx.getAssets().open(Locale.getDefault().getLanguage()+"/"+imagePath);
            } catch (FileNotFoundException e)
            {
                try {
                    // fall back to the default asset path
                    inputStream = ctx.getAssets().open(imagePath);
                } catch (FileNotFoundException ex)
                {
                    return null;
                }
            }
        } catch (IOException e) {
            // Only a missing file falls back or returns null; other asset errors are rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
        try (InputStream in = inputStream) {
            // decodeStream returns null for data that is not a decodable image.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static Bitmap getResizedBitmapFullWidth(Bitmap image, int targetWidth)
    {
        int currentWidth = image.getWidth();
        int currentHeight = image.getHeight();
        // One factor scales both axes, keeping the aspect ratio. For example 200x100 to width 400
        // gives factor 2.0 and a 400x200 result; fractional heights are truncated.
        float scalePercentage = ((float)targetWidth / currentWidth);
        Log.d(TAG, "getResizedBitmapFullWidth target:" + targetWidth + ", scale=" + scalePercentage);

        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the Bitmap
        matrix.setScale(scalePercentage, scalePercentage, 0, 0);

        // recreate the new Bitmap
        Bitmap result = Bitmap.createBitmap(targetWidth, (int) (currentHeight * scalePercentage), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        canvas.setMatrix(matrix);
        // FILTER_BITMAP_FLAG turns on bilinear filtering, so the scaled image is smoothed rather
        // than blocky.
        canvas.drawBitmap(image, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    public static String FormatFloatToString(float f)
    {
        // Rounds to two decimals first. For example 1234.5 stays 1234.5 and becomes "1234.5", the
        // integer part "1234" gets a comma after its first digit giving "1,234", and the decimals
        // are padded to "1,234.50".
        float parsedFloat = Round(f,2);

        // Now separate thousands by commas and keep at most two decimals
        // Plain digits, as String.valueOf writes 10 million and more with an exponent
        String part = new java.math.BigDecimal(String.valueOf(parsedFloat)).toPlainString();
        String [] parts = part.split("\\.");
        int counter = 0;
        // A minus sign is not a digit, so no comma goes right after it
        for (int i = parts[0].length() - 1; i > (parts[0].startsWith("-") ? 1 : 0); --i)
        {
            // A comma goes in front of every third digit counted from the right, for example
            // "-1234" becomes "-1,234" while "-123" is left alone.
            if(++counter >= 3) {
                parts[0] = parts[0].substring(0, i) + "," + parts[0].substring(i);
                counter = 0;
            }
        }

        // Add zeroes to the decimel part when needed
        if(parts.length > 1) {
            if(parts[1].length() < 2)
                parts[1] = parts[1] + "0";
            return parts[0] + "." + parts[1];
        }else{
            // A whole number written without a decimal point, such as ten million, still gets two
            // decimals.
            return parts[0] + ".00";
        }
    }

    static float Round(float value, int places)
    {
        // Scales up, rounds to the nearest whole number and scales back, for example 3.14159 with
        // places 2 gives 314.159, then 314, then 3.14.
        float p = (float)Math.pow(10,places);
        value = value * p;
        // Rounded as a double into a long, so amounts past the int range don't overflow
        float tmp = Math.round((double) value);
        return tmp/p;
    }

    public static float GetValueFloat(EditText item)
    {
        float result = 0;
        try
        {
            String temp = item.getText().toString();

            // If this is a percent field, remove percentage mark
            if(item.getTag() != null && temp.contains("%")) {
                temp = temp.replace("%","");
            }

            // Parse the string into a float
            result = Float.parseFloat(temp);

        } catch (Exception e)
        {
        }
        return result;
    }

    public static boolean IsValidCreditCardNumber(String creditCard)
    {
        // A Luhn check for exactly 16 digits. Digits at even indexes from the left are doubled, 9
        // is taken off products of 10 or more (7 becomes 14, then 5), and the total of all digits
        // must be a multiple of 10.
        if (creditCard.length() != 16)
            return false;

        int[] step2 = new int[8];
        int[] step4 = new int[8];

        for (int i = 0; i < 16; i++)
        {
            if (i % 2 == 0)
            {
                step2[i / 2] = Integer.parseInt(creditCard.substring(i, i + 1)) * 2;

                if (step2[i / 2] >= 10)
                    step2[i / 2] -= 9;
            }
            else
                step4[(i - 1) / 2] = Integer.parseInt(creditCard.substring(i, i + 1));
        }

        int sumStep5 = 0;
        for (int i = 0; i < 8; i++)
            sumStep5 += step2[i] + step4[i];

        return (sumStep5 % 10 == 0);
    }

    public static boolean validateCC(String type, String number)
    {
        // Spaces and dashes are removed before the length check, so "4111 1111-1111 1111" counts
        // as 16 digits.
        String s = number.replace(" ", "");
        s = s.replace("-", "");

        if(s.length() < 14)
            return false;

        if(s.length() > 16)
            return false;

        if(type.equals("VISA"))
        {
            // A leading non-digit makes parseInt throw a NumberFormatException, which this method
            // does not catch.
            int fd = Integer.parseInt(s.substring(0, 1));
            if(fd == 4)
                return true;
        }
        else if(type.equals(""))
        {

            String fd = s.substring(0, 2);
            if(Integer.parseInt(fd) >= 51 && Integer.parseInt(fd) <= 55)
                return true;
        }
        else if(type.equals("AMEX"))
        {
            String fd = s.substring(0, 2);

            // The AMEX rule needs the first two digits to be 34 or 37; DISC needs the first four
            // to be 6011. A type not listed here gives false.
            if(Integer.parseInt(fd) == 34 || Integer.parseInt(fd) == 37)
                return true;
        }
        else if(type.equals("DISC"))
        {
            String fd = s.substring(0, 4);
            if(Integer.parseInt(fd) == 6011)
                return true;
        }

        return false;
    }

    public static int removePadding(String s)
    {
        // Drops at most one leading zero, for example "07" gives 7. An empty string throws.
        if(s.charAt(0) == '0')
            return Integer.parseInt(s.substring(1));
        else
            return Integer.parseInt(s);
    }

    public static String addPadding(String s)
    {
        // Pads a single character to two, for example "7" gives "07"; longer strings are returned
        // unchanged.
        if(s.length() == 1)
            return "0"+s;
        else
            return s;
    }

    public static Bitmap ResizeIcon(String iconPath)
    {
        if(iconPath == null)
            return null;

        File file = new File(iconPath);
        if(!file.exists())
            return null;

        long maxLength = 50000;
        long fileSize = file.length();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The sample size comes from the file size, one step per 50000 bytes, and odd values are
        // rounded down to even. For example 175000 bytes gives 3, then 2, so the image decodes at
        // half width and height.
        options.inSampleSize = (int)(fileSize / maxLength);

        if (options.inSampleSize <= 1) {
            options.inSampleSize = 1;
        } else if ((options.inSampleSize % 2) != 0) {
            options.inSampleSize--;
        }

        return BitmapFactory.decodeFile(iconPath, options);
    }


    public static Bitmap ResizeLowQuality(String iconPath)
    {
        if(iconPath == null)
            return null;

        File file = new File(iconPath);
        if(!file.exists())
            return null;

        long maxLength = 100000;
        long fileSize = file.length();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The same rule as ResizeIcon with a 100000-byte step, so a file of a given size is
        // sampled half as hard.
        options.inSampleSize = (int)(fileSize / maxLength);

        if (options.inSampleSize <= 1) {
            options.inSampleSize = 1;
        } else if ((options.inSampleSize % 2) != 0) {
            options.inSampleSize--;
        }

        return BitmapFactory.decodeFile(iconPath, options);
    }

    public static Bitmap loadImage(final String iconPath, final int maxWidth, final int maxHeight, final int rotationDegrees)
    {
        Bitmap reducedSizeBitmap = null;
        try
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            // The first pass reads only the dimensions into outWidth and outHeight without
            // allocating pixels. The stream is then reopened because the first pass has consumed
            // it.
            options.inJustDecodeBounds = true;
            InputStream iStream = new FileInputStream(iconPath);
            BitmapFactory.decodeStream(iStream, null, options);
            iStream.close();

            iStream = new FileInputStream(iconPath);

            // set up sample size for bitmap
            int scale = Math.max(options.outWidth / maxWidth, options.outHeight / maxHeight);

            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;
            Bitmap bm = BitmapFactory.decodeStream(iStream, null, options);
            iStream.close();
            // A file that is not an image decodes to null.
            if (bm == null)
            {
                return null;
            }

            Matrix matrix = new Matrix();
            matrix.postRotate(rotationDegrees);

            // The rotation is applied when the final copy is made; passing true filters the pixels
            // during the transform.
            reducedSizeBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        }
        catch (IOException e)
        {
            reducedSizeBitmap = null;
        }
        return reducedSizeBitmap;
    }

    public static Calendar getCalendarFromUTC(String utcString)
    {
    	Calendar calendar = Calendar.getInstance();
    	// Input must look like "yyyy-MM-dd HH:mm:ss" followed by a zone name. It is parsed in the
    	// default locale, and a failed parse gives null.
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
    	try {
			calendar.setTime(sdf.parse(utcString));
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
    	return calendar;
    }

    public static String formatOrderDateString(Calendar calendar)
    {
        // hh is the 12-hour clock, and the a field adds the AM/PM marker in the default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy hh:mm a");
        return simpleDateFormat.format(calendar.getTime());
    }

    public static String formatCommentTimeString(long timeStamp)
    {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy hh:mm a");
        // The timestamp is read as milliseconds since the epoch.
        return simpleDateFormat.format(timeStamp);
    }

    public static void deleteFiles(File file)
    {
        if (file.isDirectory())
        {
            File[] files = file.listFiles();
            if (files != null)
            {
                for (int i = 0; i < files.length; i++)
                {
                    // Children are removed before their directory because File.delete cannot
                    // remove a directory that still holds entries. Failures are ignored, as no
                    // return value is checked.
                    deleteFiles(files[i]);
                }
            }
        }
        file.delete();
    }

    public static String convertPhoneToUsername(String s)
    {
        if(s == null)
            return "";

        String rv = "";
        for(int x = 0; x<s.length();x++)
        {
            // Keeps only ASCII digits, then drops one leading zero, so "(012) 34-56" becomes
            // "0123456" and then "123456". Null input gives an empty string.
            if(s.charAt(x) >= '0' && s.charAt(x) <= '9')
                rv += s.charAt(x);
        }

        if(!rv.isEmpty() && rv.charAt(0)=='0')
            rv = rv.substring(1);

        return rv;
    }

	static public String MyEncode(String msg) {
		msg = msg.replace(new String(new char[]{}), "'");
		msg = msg.replace(new String(new char[]{}), "'");
		msg = msg.replace(new String(new char[]{}), "...");
		msg = msg.replace(new String(new char[]{}), "\"");
		msg = msg.replace(new String(new char[]{}), "\"");
		msg = msg.replace(new String(new char[]{}), "-");
		msg = msg.replace(new String(new char[]{}), "\t");
		return msg;
	}

    public static String getDayName(Calendar date) {
        // EEEE gives the full weekday name in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        return sdf.format(date.getTime());
    }

    /**
     * Looks up a string resource by name and formats it with the given arguments.
     * Returns the name itself when no such resource exists.
     */
    static public String getLocalizedString(Context ctx, String name, Object... args) {
        // The identifier is resolved at run time from the app's own package, so a name with no
        // matching string resource gives id 0.
        int id = ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
        if (id == 0) {
            return name;
        } else {
            // args fill the format specifiers of the resource string in the same way as
            // String.format.
            return ctx.getString(id, args);
        }
    }
}
