/*
 * Runs one full reading cycle per timer tick: it registers a fixed list of source addresses, then
 * loads every stored feed, least recently read first, refreshes each one, and finally calls
 * EMUtil.fechar. Addresses already stored fail on the unique url column and are only logged by the
 * DAO.
 */
package br.com.zallenor.leitorrss;

import br.com.zallenor.entities.FeedRSS;
import br.com.zallenor.jpa.EMUtil;

import java.util.List;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class LeitorTimer extends TimerTask {
	
	private Logger log = Logger.getLogger(LeitorTimer.class);

	@Override
	public void run() {
		LeitorRSSService service = new LeitorRSSService();
		String[] urls = { 
				"http://www.estadao.com.br/rss/nacional.xml",
				"http://www.estadao.com.br/rss/tecnologia.xml", 
				"http://www.estadao.com.br/rss/cidades.xml", 
				"http://g1.globo.com/Rss2/0,,AS0-5605,00.xml",
				"http://g1.globo.com/Rss2/0,,AS0-6174,00.xml",
				"http://rss.carros.uol.com.br/ultnot/index.xml",
				"http://www.guj.com.br/rss/recentTopics.java"};
		
		service.cadastrar(urls);
		
		log.info("[LeitorRSS]: Iniciando busca de feeds");
		List<FeedRSS> feeds = service.buscarFeeds();
		log.info("[LeitorRSS]: Atualizando feeds");
		service.atualizar(feeds);
		log.info("[LeitorRSS]: Encerrando");
		EMUtil.fechar();
	}

}
