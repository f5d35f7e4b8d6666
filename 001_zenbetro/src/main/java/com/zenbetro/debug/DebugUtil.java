package com.zenbetro.debug;

import java.io.PrintWriter;
import java.io.StringWriter;

public class DebugUtil {

	/**
	 * Возвращает строковое представление хеш-кода объекта
	 * @param aObj Объект для которого возвращается хеш-код. NULL - в случае если объект равен NULL
	 */
	public static String hash( Object aObj ){
		return aObj == null ? "NULL" : "@" + aObj.hashCode(); 
	}

	/**
	 * Возвращает строку стектрейса с указанным номером
	 * @param depth - номер строки стектрейса (нулевая строка - заголовок исключения,
	 * 		первая - вызов getStackTrace)
	 * @return Строка трейса без начальных и конечных пробелов, например
	 * 		"at packagename.ClassName.methodName(SourceFileName.java:1234)" <br>
	 * Если строка не найдена - результат возвращается пустой (по умолчанию)
	 */
	public static String getStackTrace( int depth ){
		// Stays empty when the trace has fewer lines than depth+1, or when the wanted line is the
		// last one with no newline after it.
		String res = "";
		try { 
			// The exception is thrown only to capture the current call stack as printed text.
			throw new Exception();
		} 
		catch( Exception ex ){
			StringWriter sw = new StringWriter();
			ex.printStackTrace( new PrintWriter( sw ) );
			String trace = sw.getBuffer().toString();
			
			String line = "";
			int start = 0, 
				lineNo = -1,
				end = -1;
			while( true ){
				// Lines are cut at '\n' only; trim() strips a trailing '\r' and the leading tab
				// before "at".
				end = trace.indexOf( '\n', end + 1 );
				if( end == -1 )
					break;
				line = trace.substring( start, end ).trim();
				start = end+1;			
				// Line 0 is the exception header and line 1 is this method's frame, so callers
				// usually pass 2 or more.
				if( ++lineNo == depth ) // Начинаем с нуля
					res = line;
				if( lineNo < depth )
					continue;
				break;				
			}
		}
		return res;
	}

}
