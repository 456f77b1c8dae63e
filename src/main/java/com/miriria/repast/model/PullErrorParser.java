/*
 * Reads an XML error-code table into ErrorModel objects with an Android pull parser, and looks up
 * a message by its code. parse walks the events in order: a row start tag opens a new model, each
 * known child tag fills one field from the text that follows it, and the row end tag appends the
 * model to the list. getErrMsg opens the ErrorCode.xml asset, parses all of it on every call and
 * scans the result.
 */
package com.miriria.repast.model;

import android.content.Context;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class PullErrorParser implements ErrorParser {

    @Override
    public List<ErrorModel> parse(InputStream in) throws Exception {

        // Stays null until START_DOCUMENT, which the parser reports first, so the list exists
        // before any row end tag adds to it.
        List<ErrorModel> rows = null;
        ErrorModel row = null;

        //创建一个XmlPullParser实例
        XmlPullParser parser = Xml.newPullParser();
        //设置输入流并指明编码方式
        parser.setInput(in, "UTF-8");

        int event = parser.getEventType();

        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    rows = new ArrayList<ErrorModel>();
                    break;
                case XmlPullParser.START_TAG:
                    // A field tag outside a row element leaves row null and the setter call
                    // throws.
                    if (parser.getName().equals("row")) {
                        row = new ErrorModel();
                    } else if (parser.getName().equals("Id")) {
                        // Moves onto the text event; the loop's own next() then lands on the
                        // field's end tag, which the END_TAG case ignores because it is not row.
                        // For example, <ErrCode>3</ErrCode> sets 3.
                        event = parser.next();//让parser指向下一个节点
                        Integer id = Integer.parseInt(parser.getText());
                        row.setId(id);
                    } else if (parser.getName().equals("ErrCode")) {
                        event = parser.next();
                        int errCode= Integer.parseInt(parser.getText());
                        row.setErrCode(errCode);
                    } else if (parser.getName().equals("ErrMsg")) {
                        event = parser.next();
                        String errMsg= parser.getText();
                        row.setErrMsg(errMsg);
                    } else if (parser.getName().equals("ErrRemark")) {
                        event = parser.next();
                        String errRemark= parser.getText();
                        row.setErrRemark(errRemark);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (parser.getName().equals("row"))
                    {
                        rows.add(row);
                        row = null;
                    }
                    break;
            }

            event = parser.next();
        }

        return rows;
    }

    /**
     * 获取错误信息指定错误id的对应msg
     * @return 信息
     */
    public static String getErrMsg(Context context,int errCode)
    {
        String result="";
        try(InputStream in= context.getAssets().open("ErrorCode.xml")){
            PullErrorParser parser=new PullErrorParser();
            List<ErrorModel> errorList= parser.parse(in);
            for(ErrorModel model:errorList)
            {
                // There is no break, so if several rows share the code, the last one's message is
                // returned; no match, or any exception, leaves the empty string.
                if(model.getErrCode()==errCode)
                {
                    result= model.getErrMsg();
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return result;
    }
}
