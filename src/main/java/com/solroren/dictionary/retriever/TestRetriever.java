/*
 * Prints and times a binary dictionary for manual inspection. After Retriever.init it shows the
 * last item of the last page. It then walks every page and index, printing each entry and counting
 * them so the total can be compared with getTermsCount. Finally it searches two sample terms
 * through a Search over the same Retriever and prints how long each lookup took.
 */
package com.solroren.dictionary.retriever;

import com.solroren.dictionary.retriever.pojo.DictionaryItem;
import com.solroren.dictionary.retriever.pojo.SearchHit;

import java.util.Date;
import java.util.List;

/**
 * This class is here only for debugging and testing purposes
 */
public class TestRetriever {
	public static void mainTest(String args[]) {
		
		String dictionaryPath;
		if(args.length<1){
						
			dictionaryPath="ar_en_dic.bin";
		}else{
			
			dictionaryPath=args[0];
		}
		
		Retriever retriever = new Retriever();		
		retriever.init(dictionaryPath);
		long searchStartTime = new Date().getTime();
		
		
				List<DictionaryItem> dp=retriever.retrieveDictionaryPage(0);
				 if (dp==null)
					 System.out.println("retrieveDictionaryPage failed");
				
				 // the last item of the last page
				 DictionaryItem dic1=retriever.retrieveDictionaryItem(retriever.pageCount-1,retriever.retrieveDictionaryPage(retriever.pageCount-1).size()-1);
				 System.out.println(dic1.getTerm());
				 for(int q=0;q<dic1.getDefinitions().length;q++)	
					 System.out.println(dic1.getDefinitions()[q]);
				
		int totalCount=0;
		for (int p=0;p<retriever.pageCount;p++)
		
		{	  int count=retriever.retrieveDictionaryPage(p).size();
			 
			for(int j=0;j<count;j++){
				DictionaryItem dic=retriever.retrieveDictionaryItem(p,j);
				String definitions="";
				// For page 2, item 5, term x and definitions a and b, this prints
				// "(2,5){x}:{a,b}".
				definitions+="("+p+","+j+")";
				definitions+="{"+dic.getTerm()+"}:{";
				for(int k=0 ;k<dic.getDefinitions().length;k++){
					
					if(k==0){
						definitions += dic.getDefinitions()[k];
					}else{
						definitions += ","+dic.getDefinitions()[k];
					}
					
				}
				definitions +="}";
				
				System.out.println(definitions);
				totalCount++;
			}
			
			
		}
		System.out.println("Tersms found = "+totalCount+"("+ retriever.getTermsCount()+")");
		Search search = new Search();		
		search.init(retriever);
		String sterms="آت,آثار";
		String[] terms=sterms.split(",");
		for(int o=0 ;o<terms.length ;o++){
			String item=terms[o];
			System.out.println(item);
			searchStartTime = new Date().getTime();
			 // The prefix length is the smaller of sequenceLength and the term length, so with
			 // sequenceLength 3 a two-character term is used whole.
			 int indexRange=retriever.sequenceLength;
			if(item.length()<retriever.sequenceLength){
				indexRange=item.length();
			}			
			SearchHit result= search.listTermsStartWith(item.substring(0, indexRange), true);
		
			// The result is discarded, so this loop only measures lookup time.
			search.binarySearch(result, item);
		System.out.println("INDEXED SQUENCE LENGTH= "+retriever.sequenceLength);
			System.out.println("SEARCH TIME FOR WORD " + item+ "= " + (new Date().getTime() - searchStartTime)	+ " MS");
			
		}
		
	}
}
