/*
 * Writes rows of values into an HSSF sheet below a given header row, then auto-sizes the columns.
 * Dates are formatted with the caller's pattern and every other value is written as text. A second
 * helper reads a whole file into a byte array.
 */
package cn.com.qj.bff.common.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;

/**
 * Excel导出工具
 */
public class ExportExcelUtlis {

    /**
     * 在表头之后写入数据行
     *
     * @param sheet    工作表
     * @param row      表头行
     * @param headers  表头
     * @param dataList 每行的值
     * @param pattern  日期格式
     * @param startRow 表头之后空出的行数
     */
    public static void exportExcel(HSSFSheet sheet, HSSFRow row, String[] headers, List<Object[]> dataList, String pattern, int startRow) {
        // The first data row lies startRow rows below the header: with the header at row 3,
        // startRow 0 gives row 4 and startRow 2 gives row 6.
        int rowIndex = row.getRowNum() + 1 + startRow;
        // Built once per call and used only inside it; an invalid pattern throws before any row is
        // created.
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(pattern);
        for (Object[] data : dataList) {
            HSSFRow dataRow = sheet.createRow(rowIndex++);
            // Stops at the shorter of headers and the data array, so extra values are dropped and
            // a short array leaves its trailing cells uncreated.
            for (int i = 0; i < headers.length && i < data.length; i++) {
                Object value = data[i];
                // A null value becomes an empty string, a Date uses the pattern, and anything else
                // becomes its String.valueOf text. Numbers therefore land in the sheet as text
                // cells, not numeric cells.
                String text = null == value ? "" : value instanceof java.util.Date ? sdf.format((java.util.Date) value) : String.valueOf(value);
                HSSFCell cell = dataRow.createCell(i);
                cell.setCellValue(new HSSFRichTextString(text));
            }
        }
        // Sizing runs after all rows are written, so widths reflect the data; only the
        // header-width columns are resized.
        for (int i = 0; i < headers.length; i++) {
            sheet.autoSizeColumn(i);
        }
    }

    /**
     * 读取文件的全部字节
     */
    public static byte[] InputStreamByteArray(String path) throws IOException {
        // Loads the entire file into memory, and any IOException, such as for a missing path, goes
        // to the caller.
        return Files.readAllBytes(Paths.get(path));
    }
}
