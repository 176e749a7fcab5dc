/*
 * Checks a binary dictionary against a UTF-8 text file whose lines each hold a term followed by
 * its definitions, separated by semicolons. It loads the dictionary with Retriever and builds a
 * Search over it, then reads the text file one character at a time. For each line it finds
 * candidates by prefix, picks the entry with binarySearch, reloads that entry by page and index,
 * and compares the term and each definition. The first mismatch or I/O error ends the run, and the
 * success message prints only if neither happened.
 */
package com.solroren.dictionary.retriever;

import com.solroren.dictionary.retriever.pojo.DictionaryItem;
import com.solroren.dictionary.retriever.pojo.SearchHit;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * This class is here only for debugging and testing purpose
 */
public class TestIntegrity {
	public static void mainTest(String args[]) {
		String dictionaryPath ;
		String integrityFilename ;
		
		// With fewer than two arguments both default file names are used, so a single argument is
		// ignored.
		if(args.length<2){
			dictionaryPath="dictionary16K.bin";
			integrityFilename="EnglishArabicSampleUTF8.txt";
		}else{
			
			dictionaryPath=args[0];
			integrityFilename=args[1];
		}
		
		// Set to false only by the catch blocks below.
		boolean valid=true;
		
		Retriever retriever = new Retriever();		
		retriever.init(dictionaryPath);
		Search search = new Search();		
		 search.init(retriever);
			
		

		try {
			
			FileInputStream fin = new FileInputStream(integrityFilename);
			InputStreamReader insr = new InputStreamReader(fin, "UTF8");
			BufferedReader breader = new BufferedReader(insr);
			int c;
			StringBuffer readbuff = new StringBuffer();
			// Each line is collected in readbuff; a newline, a carriage return or end of file (-1)
			// closes it.
			while (true) {
				c = breader.read();
				
				if (c > -1 && c != '\n' && c != '\r') {
					readbuff.append(((char) c));
					
				} 
				else {
					// the last line may end at end of file without a line break
					if (readbuff.length() == 0) {
						// An empty buffer means a blank line or the second half of a CRLF pair, so
						// it is skipped, and only end of file leaves the loop.
						if (c <= -1)
							break;
						continue;
					}
					
					String item = readbuff.toString();
					
					char bomChar=item.charAt(0);
					
					
					// A leading U+FEFF is removed so that the first term can compare equal.
					if (bomChar == '\uFEFF') // BOM
					{
						item = item.substring(1, item.length());
						
					}
					
					
					// For example "apple;fruit;tree" gives the term "apple" and two expected
					// definitions.
					String[] splitedItem = item.split(";");
					if (splitedItem.length > 0) {
						// Only the term is lowercased, and definitions are compared exactly as
						// written.
						String term = splitedItem[0].toLowerCase();
						
						// The listing holds the terms that share the first sequenceLength
						// characters, and binarySearch then narrows it to the full term.
						SearchHit listTerms=search.listTermsStartWith(term.substring(0, retriever.sequenceLength), true);		
						SearchHit hit=search.binarySearch(listTerms, term);
						
						
						if ( (hit==null)||(hit.getDictionaryItems().size()<=0)) {

							System.out.println("TERM: " + term+ " DOSE NOT EXIST");
							throw new DataIntegrityException();
						}
						if(hit.getDictionaryItems().size()>0){
						if(! hit.getDictionaryItems().get(0).getTerm().equals(term)){
							System.out.println("TERM: " + term+ " DOSE NOT MATCH THE ORIGNAL ONE: " + hit.getDictionaryItems().get(0).getTerm());
							throw new DataIntegrityException();
						}
						
						// The entry is fetched again by its page and index so that its definitions
						// can be compared.
						DictionaryItem dicItem=retriever.retrieveDictionaryItem(hit.getDictionaryItems().get(0).getTermPage(),hit.getDictionaryItems().get(0).getTermIndex());
						// Definitions are only compared when the counts agree. A count mismatch
						// is an error too.
						if( dicItem.getDefinitions().length==splitedItem.length-1){
							for(int i=0;i<dicItem.getDefinitions().length;i++)
							{
								// Definition i is paired with field i+1, because field 0 is the
								// term, so order matters.
								if( !dicItem.getDefinitions()[i].equals( splitedItem[i + 1]) ){
									System.out.println("TERM: " + term+ " DEFINITION: " + dicItem.getDefinitions()[i] + " DOSE NOT MATCH " +  splitedItem[i + 1]);
									throw new DataIntegrityException();
								}
							}
						}else{
							System.out.println("TERM: " + term+ " DEFINITIONS COUNT: " + dicItem.getDefinitions().length + " DOSE NOT MATCH " + (splitedItem.length-1));
							throw new DataIntegrityException();
						}
					}
					}
					// At end of file the loop exits only after the last line has been checked.
					readbuff = new StringBuffer();
					if (c <= -1)
						break;
				}
			}
			
			

			breader.close();
			insr.close();
			fin.close();
			
			

		} catch (FileNotFoundException e) {
			valid=false;
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			valid=false;
			e.printStackTrace();
		} catch (IOException e) {
			valid=false;
			e.printStackTrace();
		} catch (DataIntegrityException e) {
			valid=false;
			e.printStackTrace();
		}
		
		if(valid)
			System.out.println("DATA INTEGRITY IS VALIED");
	}
	
}
