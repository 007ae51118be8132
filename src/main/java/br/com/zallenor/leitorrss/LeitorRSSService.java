/*
 * Downloads RSS documents over HTTP, parses them with JDOM, and turns the rss/channel element into
 * FeedRSS data and each channel/item into an ItemRSS, then hands the results to RSSDAOImpl.
 * cadastrar builds new feeds without items from a list of addresses and stores them in one DAO
 * call after every address has been tried. atualizar walks already-stored feeds, re-reads each
 * one, adds its items, stamps the read time and merges it. Every stored text passes through
 * HTMLEntities.htmlentities first, and both paths configure SAXBuilder the same way before
 * parsing.
 */
package br.com.zallenor.leitorrss;

import br.com.zallenor.dao.RSSDAO;
import br.com.zallenor.dao.RSSDAOImpl;
import br.com.zallenor.entities.FeedRSS;
import br.com.zallenor.entities.ItemRSS;

import com.tecnick.htmlutils.htmlentities.HTMLEntities;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.exception.ConstraintViolationException;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class LeitorRSSService {

	private Logger log = Logger.getLogger(LeitorRSSService.class);
	/**
	 * Parses pubDate in the English day-name, day, month-name, year, time and numeric-zone layout;
	 * shared by every item this instance parses.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);

	public List<FeedRSS> buscarFeeds() {
		RSSDAO dao = new RSSDAOImpl();
		List<FeedRSS> resultList = dao.buscarFeedsCadastrados();
		log.info("A pesquisa retornou: " + resultList.size());
		return resultList;
	}
	
	public List<ItemRSS> buscarFeeds(Calendar dataInicial, Calendar dataFinal) {
		RSSDAO dao = new RSSDAOImpl();
		List<ItemRSS> resultList = dao.buscarFeedsPeriodo(dataInicial, dataFinal);
		log.info("A pesquisa retornou: " + resultList.size());
		return resultList;
	}

	@SuppressWarnings("unchecked")
	public void atualizar(List<FeedRSS> feeds) {
		Iterator<FeedRSS> itrFeed = feeds.iterator();
		RSSDAO dao = new RSSDAOImpl();
		// A feed that fails to download, parse or store is logged and skipped, and the remaining
		// feeds are still refreshed.
		SAXBuilder builder = new SAXBuilder();
		// Não resolve entidades externas nem DTDs dos feeds baixados
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		while (itrFeed.hasNext()) {
			FeedRSS feed = itrFeed.next();
			try {
				URL url = new URL(feed.getUrl());
				url.openConnection();
				InputStream openStream = url.openStream();
				Document document;
				try {
					document = builder.build(openStream);
				} finally {
					openStream.close();
				}
				Element root = document.getRootElement();
				Element canal = root.getChild("channel");
				feed.setLink(HTMLEntities.htmlentities(canal.getChildText("link")));
				feed.setCopyRight(HTMLEntities.htmlentities(canal.getChildText("copyright")));
				feed.setDescricao(HTMLEntities.htmlentities(canal.getChildText("description")));
				feed.setTitulo(HTMLEntities.htmlentities(canal.getChildText("title")));

				List itens = canal.getChildren("item");
				Iterator itr = itens.iterator();
				// Items already on the feed are kept and the parsed ones are added; a feed never
				// read before has a null set, so a new one is started.
				Set<ItemRSS> listaItens = feed.getItens();
				if(listaItens == null)
					listaItens = new HashSet<ItemRSS>();
				while (itr.hasNext()) {
					// Each item points back to this feed, though feed_fk is actually written
					// through the feed's set.
					ItemRSS itemRSS = new ItemRSS(feed);
					// Percorre cada <item> do xml
					Element e = (Element) itr.next();

					itemRSS.setTitulo(HTMLEntities.htmlentities(e.getChildText("title")));
					String link = HTMLEntities.htmlentities(e.getChildText("link"));
					// Links over 255 characters are cut to their first 250 to fit the id column: a
					// 300-character link becomes 250 characters, while a 253-character one stays
					// whole.
					if(link.length() > 255)
						link = link.substring(0, 250);
					itemRSS.setLink(link);
					itemRSS.setDescricao(HTMLEntities.htmlentities(e.getChildText("description")));
					// A missing pubDate, or one that does not match sdf, falls back to the current
					// time, so dataPublicacao is set either way.
					try {
						String data = e.getChildText("pubDate");
						if(data != null)
							itemRSS.setDataPublicao(sdf.parse(data));
						else
							itemRSS.setDataPublicao(new Date());
					} catch (ParseException e1) {
						itemRSS.setDataPublicao(new Date());
					}
					listaItens.add(itemRSS);
				}
				feed.setItens(listaItens);
				feed.setUltimaLeitura(new Date());
				// Merge cascades to the items, and because the link is an item's key, a parsed
				// item whose link is already stored maps onto that row.
				dao.atualizar(feed);
			} catch (UnknownHostException e) {
				log.error("Servidor não encontrado Não Processou "+feed.getUrl());
			} catch (ConstraintViolationException e) {
				log.error("Não Processou "+feed.getUrl());
			} catch (MalformedURLException e) {
				log.error("Não Processou "+feed.getUrl(), e);
			} catch (IOException e) {
				log.error("Não Processou "+feed.getUrl(), e);
			} catch (JDOMException e) {
				log.error("Não Processou "+feed.getUrl(), e);
			}
		}
	}
	
	public void cadastrar(String url) {
		cadastrar(new String[] {url});
	}

	public void cadastrar(String[] urls) {
		RSSDAO dao = new RSSDAOImpl();
		List<FeedRSS> lista = new ArrayList<FeedRSS>();
		SAXBuilder builder = new SAXBuilder();
		// Não resolve entidades externas nem DTDs dos feeds baixados
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		for (int idx = 0; idx < urls.length; idx++) {
			try {
				URL url = new URL(urls[idx]);
				url.openConnection();
				InputStream openStream = url.openStream();
				Document document;
				try {
					document = builder.build(openStream);
				} finally {
					openStream.close();
				}
				Element root = document.getRootElement();
				Element canal = root.getChild("channel");
				FeedRSS feed = new FeedRSS();
				feed.setLink(HTMLEntities.htmlentities(canal.getChildText("link")));
				feed.setCopyRight(HTMLEntities.htmlentities(canal.getChildText("copyright")));
				feed.setDescricao(HTMLEntities.htmlentities(canal.getChildText("description")));
				feed.setTitulo(HTMLEntities.htmlentities(canal.getChildText("title")));
				// Registration stores no items; they arrive on the first atualizar.
				feed.setUltimaLeitura(new Date());
				feed.setUrl(urls[idx]);
				lista.add(feed);
			} catch (MalformedURLException e) {
				log.error(e);
			} catch (IOException e) {
				log.error(e);
			} catch (JDOMException e) {
				log.error(e);
			} catch (Exception e) {
				log.error(e);
			}
		}
		// Only addresses that downloaded and parsed reach the DAO, which then commits each one
		// separately.
		dao.cadastrar(lista);
	}

}
