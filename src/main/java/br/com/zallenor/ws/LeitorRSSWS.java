/*
 * Turns two text dates into a date range, asks LeitorRSSService for the RSS items in it, and
 * copies each ItemRSS into a flat Item array for the web service, with the publication date
 * rendered as text.
 */
package br.com.zallenor.ws;

import br.com.zallenor.entities.ItemRSS;
import br.com.zallenor.leitorrss.LeitorRSSService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class LeitorRSSWS
{
    Logger log = Logger.getLogger(LeitorRSSWS.class);
    
    public Item[] ObterFeeds(String dataInicial, String dataFinal)
    {
        // Input dates have no space between day and time, as in "05/03/201409:30", while
        // dataFormat adds one for the output.
        SimpleDateFormat sdf        = new SimpleDateFormat("dd/MM/yyyyHH:mm");
        SimpleDateFormat dataFormat = new SimpleDateFormat ("dd/MM/yyyy HH:mm");
        LeitorRSSService leitorRSSService   = new LeitorRSSService();
        Item[] arrayFeeds                   = null;
        
        try
        {
            // If either string fails to parse, the catch runs before the array is created, so the
            // caller gets null.
            Date df = sdf.parse(dataFinal);
            Date di = sdf.parse(dataInicial);
            
            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();
            
            c1.setTime(di);
            c2.setTime(df);
            
            List<ItemRSS> feeds = leitorRSSService.buscarFeeds(c1, c2);
            
            Iterator<ItemRSS> iterator = feeds.iterator();
            // Sized from the list, so each item fills one slot, and an empty result gives an empty
            // array rather than null.
            arrayFeeds = new Item[feeds.size()];
            
            int idx=0;
            while (iterator.hasNext())
            {
                //Convertendo entidade para o formato do WS
                ItemRSS f = iterator.next();
                Item i = new Item();
                i.setDescricao(f.getDescricao());
                i.setLink(f.getLink());
                i.setTitulo(f.getTitulo());
                i.setDataPublicao(dataFormat.format(f.getDataPublicao()));
                arrayFeeds[idx++] = i;
            }
            
            log.info("Itens retornados: " + feeds.size());
            return arrayFeeds;
            
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        
        return arrayFeeds;
    }
}
